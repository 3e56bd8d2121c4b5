/*
 * Shows the tenant's rent receipts in two ways: a list of documents taken from
 * BraratorLocataireManager, each downloadable on tap, and a grid of months per year whose selected
 * months are downloaded together. Selection state lives in MonthListAdapter's static per-year
 * Month lists, so the grid click handler, onYearChanged and downloadMultiReceipts all read and
 * write the same Month objects. The contract spinner stores its position in the manager, and both
 * download paths read the contract id at that position. Each download is a Volley request built by
 * NetworkTasks, and a DownloadTaskDone event on EventBus closes the progress dialog when it ends.
 */
package fr.brarator.sigh.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.AttachementArrayAdapter;
import fr.brarator.sigh.adapters.DocumentsListAdapter;
import fr.brarator.sigh.adapters.GridAdapter;
import fr.brarator.sigh.adapters.MonthListAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.DocumentModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_documents_receipts)
public class RentReceiptsFragment extends Fragment {

    @ViewById(R.id.documents_receipts_files_list)
    ListView mFilesList;
    @ViewById(R.id.documents_receipts_contrats_spinner)
    Spinner mSpinner;
    @ViewById(R.id.receiptRootView)
    LinearLayout mRootView;
    @ViewById(R.id.documents_receipts_year)
    TextView mYear;
    @ViewById(R.id.documents_receipts_next_year_btn)
    Button mNextYearBtn;
    @ViewById(R.id.documents_receipts_prev_year_btn)
    Button mPrevYearBtn;
    @ViewById(R.id.gridview)
    GridView gridView;
    /**
     * Binds the same list view as mFilesList; this reference is the one that gets the receipt
     * adapter and its click handler.
     */
    @ViewById(R.id.documents_receipts_files_list)
    ListView mDownloadDocuement;
    @ViewById(R.id.documents_receipts_download_btn)
    Button mdownloadFromCalendar;
    DocumentsListAdapter mDocumentsListAdapter;
    /**
     * Rebuilt at the start of each download and filled with the form fields sent with that
     * request.
     */
    Map<String, String> params;
    /**
     * The term text passed to NetworkTasks: one document's term for a single download, or the
     * underscore-joined month terms for a grid download.
     */
    String terms;
    private ProgressDialog mProgressDialog;
    /**
     * One-based month (January is 1), compared against zero-based grid positions in onYearChanged.
     */
    private int currentMonth;
    private int currentYear;
    private GridAdapter gridAdapter;
    private String[] months;


    @AfterViews
    public void afterViews() {

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_receipts));
        // The permission is requested only on Android 6.0 or later, only when it is not yet
        // granted, and only when no rationale needs to be shown first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE_PERMISSION);

        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the views are built again before onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The dialog is shared by both download paths and closed only by the DownloadTaskDone
        // handler, so a download whose event never arrives leaves it showing until the user
        // cancels it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.dowload_in_progress));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // Dimmed at start because the label starts at the current year, which is as far forward as
        // the grid may go.
        mNextYearBtn.setAlpha(0.5f);
        mNextYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year label is the only record of which year is shown; both buttons and the
                // grid handler parse it back.
                int y = Integer.parseInt(mYear.getText().toString()) + 1;
                // Forward moves stop at the current year, while the previous button has no lower
                // limit.
                if (y <= currentYear) {
                    mYear.setText(y + "");
                    mYear.invalidate();
                    onYearChanged(y);

                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grid_right);
                    gridView.setAnimation(animation);
                }
            }
        });

        mPrevYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = Integer.parseInt(mYear.getText().toString()) - 1;
                mYear.setText(y + "");
                mYear.invalidate();
                onYearChanged(y);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grid_left);
                gridView.setAnimation(animation);
            }
        });


        // Month names come from resources; MonthListAdapter builds one Month per name for each
        // year it is given.
        months = getResources().getStringArray(R.array.Mob_months);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so in April it returns 3 and currentMonth becomes 4.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        mYear.setText(currentYear + "");
        // The current year's Month list must exist before the adapter is created from it; other
        // years are added on demand in onYearChanged.
        MonthListAdapter.addItems(months, Integer.parseInt(mYear.getText().toString()));


        gridAdapter = new GridAdapter(getContext(), MonthListAdapter.getItems(Integer.parseInt(mYear.getText().toString())));
        gridView.setAdapter(gridAdapter);

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = 350;
        gridView.setLayoutParams(layoutParams);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                TextView textView = v.findViewById(R.id.grid_adapter_textView);
                FrameLayout frame = v.findViewById(R.id.frame_grid_adapter);
                Resources res = RentReceiptsFragment.this.getResources();


                // The Month is looked up by the year in the label and the clicked position, so a
                // selection is kept per year and survives switching years.
                MonthListAdapter.Month item = MonthListAdapter.getItem(Integer.parseInt(mYear.getText().toString()), position);
                if (item != null) {
                    // A disabled frame marks the current or a later month of the current year;
                    // clicking it only restyles it grey and never selects it.
                    if (!item.isSelected() && frame.isEnabled()) {
                        item.select();
                        textView.setTextColor(res.getColor(R.color.color_white));
                        frame.setBackgroundResource(R.drawable.bg_selected_month);
                    } else {
                        if (!frame.isEnabled()) {
                            textView.setTextColor(res.getColor(R.color.color_grey));
                            frame.setBackgroundResource(R.drawable.bg_month);
                        } else {
                            item.deselect();
                            textView.setTextColor(res.getColor(R.color.color_black));
                            frame.setBackgroundResource(R.drawable.bg_month);
                        }
                    }
                }

            }
        });

        // When no documents are loaded, the list stays empty and neither download control gets a
        // click listener.
        ArrayList<DocumentModel> docModel = BraratorLocataireManager.getInstance().getDocModel();
        if (docModel != null) {
            int size = docModel.size();
            ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                if (i < size) {
                    // Label i matches docModel index i, which is the index downloadReceipt reads
                    // when that row is tapped.
                    list.add("Ma quittance N° " + docModel.get(i).getTerme());
                }
            }

            final AttachementArrayAdapter attachementArrayAdapter = new
                    AttachementArrayAdapter(getContext(), R.layout.receipts_list_adapter, list);

            mDownloadDocuement.setAdapter(attachementArrayAdapter);

            mDownloadDocuement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Connectivity is checked before the dialog is shown, so offline taps show a
                    // snackbar instead of a stuck dialog.
                    if (NetworkUtils.getInstance(getActivity()).isOnline()) {
                        mProgressDialog.show();
                        downloadReceipt(i);
                    } else {
                        NetworkUtils.showNetworkSnackBar(mRootView);
                    }
                }
            });

            mdownloadFromCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.getInstance(getActivity()).isOnline()) {
                        downloadMultiReceipts();
                    } else {
                        NetworkUtils.showNetworkSnackBar(mRootView);
                    }
                }
            });
        }
        // The listener is set before initSpinner attaches the adapter, so selections made once the
        // spinner is filled update the stored contract position.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                BraratorLocataireManager.getInstance().setContractPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        initSpinner();
        mDocumentsListAdapter = new DocumentsListAdapter(this.getContext());


    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted so the grid has laid out its children before they are restyled; called directly,
        // getChildAt would return null and the loop would skip every cell. The year is the one the
        // label shows.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                onYearChanged(Integer.parseInt(mYear.getText().toString()));
            }
        });

        SighApplication.getInstance().trackScreenView("Quittances de Loyer Screen");

    }

    /**
     * Restyles the visible grid cells for a year: the next button is dimmed at the current year,
     * the current and later months of the current year are disabled and grey, and every other cell
     * shows white on the selected background if its Month is selected, else the plain background.
     */
    private void onYearChanged(int year) {
        if (year == currentYear) {
            mNextYearBtn.setAlpha(0.5f);
        } else {
            mNextYearBtn.setAlpha(1.0f);
        }

        Resources res = RentReceiptsFragment.this.getResources();
        // A year is given its Month list the first time it is shown, and later calls reuse it,
        // which keeps earlier selections.
        if (MonthListAdapter.getItems(year) == null) {
            MonthListAdapter.addItems(months, year);
        }

        List<MonthListAdapter.Month> list = MonthListAdapter.getItems(year);

        if (gridView == null)
            return;

        for (int i = 0; i < gridView.getCount(); i++) {

            // Only laid-out children can be restyled; positions with no child view are skipped.
            if (gridView.getChildAt(i) == null)
                continue;

            FrameLayout frameLayout = gridView.getChildAt(i).findViewById(R.id.frame_grid_adapter);
            TextView textView = gridView.getChildAt(i).findViewById(R.id.grid_adapter_textView);

            // With currentMonth 4, positions 0 to 2 (January to March) stay enabled and positions
            // 3 onward are disabled.
            if (year == currentYear && i >= currentMonth - 1) {
                frameLayout.setEnabled(false);
                textView.setTextColor(res.getColor(R.color.color_grey));
                frameLayout.setBackgroundResource(R.drawable.bg_month);
            } else {
                frameLayout.setEnabled(true);
                frameLayout.setBackgroundColor(res.getColor(R.color.color_black));
                textView.setTextColor(res.getColor(R.color.color_black));
                // The Month is read only for enabled cells, so its selection drives the colours
                // only where a selection is allowed.
                MonthListAdapter.Month month = list.get(i);
                if (month.isSelected()) {
                    textView.setTextColor(res.getColor(R.color.color_white));
                    frameLayout.setBackgroundResource(R.drawable.bg_selected_month);
                } else {
                    textView.setTextColor(res.getColor(R.color.color_black));
                    frameLayout.setBackgroundResource(R.drawable.bg_month);
                }
            }
        }
    }

    /**
     * Downloads the document at list position i for the contract chosen in the spinner, sending
     * its term as terms[] with French as the document language.
     */
    private void downloadReceipt(int i) {
        params = new HashMap<>();
        // The contract id comes from the tenant's contract at the position the spinner stored.
        params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        ArrayList<DocumentModel> docModel = BraratorLocataireManager.getInstance().getDocModel();
        params.put("terms[]", docModel.get(i).getTerme());
        params.put("docLang", "fr");
        terms = docModel.get(i).getTerme();
        mProgressDialog.show();
        // A new Volley queue is created and started for this request alone.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.downloadReceipt(terms, params, getActivity()));
        RequestHandler.stopWhenFinished(requestQueue);
    }

    /**
     * Fills the spinner with the tenant's contracts, and does nothing when there is no tenant or
     * no contract list.
     */
    public void initSpinner() {
        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {
            ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
                    R.layout.spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adp);
        }
    }

    /**
     * Collects every selected Month across all years held by MonthListAdapter, not only the year
     * shown, and sends them in one request as numbered fields terms_0, terms_1 and so on.
     */
    private void downloadMultiReceipts() {
        mProgressDialog.show();
        params = new HashMap<>();
        params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        int index = 0;
        terms = "";
        Map<String, List<MonthListAdapter.Month>> itemMap = MonthListAdapter.getItemMap();
        // The map's iteration order decides which term gets which index.
        for (Map.Entry<String, List<MonthListAdapter.Month>> e : itemMap.entrySet()) {
            String key = e.getKey();
            List<MonthListAdapter.Month> value = e.getValue();
            for (int i = 0; i < value.size(); i++) {
                MonthListAdapter.Month month = value.get(i);
                if (month.isSelected()) {

                    // Month ids are zero-based, so id 2 becomes "03"; with map key K, the field
                    // value is "K03".
                    String m = String.format("%02d", month.getId() + 1);
                    params.put("terms_" + index, key + m);
                    // terms starts empty on each download; each term is appended with a leading
                    // underscore.
                    terms += "_" + key + m;
                    index++;
                }

            }
        }
        params.put("docLang", "fr");
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.downloadMultiReceipts(terms, params, getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews so events stop reaching a fragment without
        // views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone event) {
        mProgressDialog.dismiss();
        if (!event.msg.equalsIgnoreCase("success")) {
            Toast.makeText(getContext(), event.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
