/*
 * Shows one occupant of the current lease contract and lets the user request and submit changes to
 * that occupant. `afterViews` builds the occupant list from the contract's signatory and
 * non-signatory occupants, picks the entry at the position argument and fills read-only fields.
 * "Update" sends a check request. A successful `NetworkTaskDone` reply switches the screen into
 * edit mode, with spinners, editable names and a birth-date picker. "Validate" checks the form,
 * sends the update request and returns the buttons to their read-only layout. An
 * `AddOccupantTaskDone` reply either reports a pending request or navigates to
 * `MyFolderFragment_`.
 */
package fr.brarator.sigh.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.CivilityModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.KinshipTies;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.NetworkUtils;
import fr.brarator.sigh.utils.PicassoCircleTransform;
import fr.brarator.sigh.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_occupant_detail)
public class OccupantDetailFragment extends Fragment {


    /**
     * Signatory occupants come first, then non-signatory ones; the position argument indexes into
     * this combined order.
     */
    ArrayList<OccupantSignataires> occupantList = new ArrayList<>();

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;

    public static String TAG = OccupantDetailFragment.class.getSimpleName();

    @ViewById(R.id.nameValue)
    public EditText nameValue;

    @ViewById(R.id.lastNameValue)
    public EditText lastNameValue;

    @ViewById(R.id.civility_spinner)
    public Spinner spinnerCivility;

    @ViewById(R.id.parente_spinner)
    public Spinner spinnerParente;

    @ViewById(R.id.birthDateValue)
    public TextView birthDateValue;

    @ViewById(R.id.civilityValue)
    public TextView civilityValue;

    @ViewById(R.id.entryDateValue)
    public TextView entryDateValue;

    @ViewById(R.id.parenteValue)
    public TextView parenteValue;

    @ViewById(R.id.updateInfo)
    public Button updateInfo;

    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    /**
     * Kinship choices from the manager, set only on a successful check reply; `isDataValid` reads
     * them to resolve the selected id.
     */
    private ArrayList<KinshipTies> parenteList;
    private ArrayList<CivilityModel> civilityList;

    /**
     * The next three fields are filled as side effects: the two ids by `isDataValid`, the birthday
     * by the date picker. Until then they stay null.
     */
    private String idParentLink;
    private String idCivility;
    private String birthday;

    OccupantSignataires occupant;




    /**
     * The position travels in the argument bundle, so it survives fragment re-creation.
     */
    public static OccupantDetailFragment_ newInstance(int position) {
        OccupantDetailFragment_ f = new OccupantDetailFragment_();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    @AfterViews
    public void afterViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        int position = getArguments().getInt("position");
        // The contract is picked by the manager's current contract position, which
        // `updateUserInfo` and `validateUserInfo` also use for the contract id.
        ContractLeaseModel currentContractLease = BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition());


        // Cleared first so re-running `afterViews` does not duplicate occupants.
        occupantList.clear();
        occupantList.addAll(currentContractLease.getOccupantSignataireList());
        // Only the non-signatory list is null-checked; the signatory list is added without a
        // check.
        if(currentContractLease.getOccupantNonSignataireList()!=null){
            occupantList.addAll(currentContractLease.getOccupantNonSignataireList());
        }

        // The position must be below the combined list size, or `get` throws.
        occupant = occupantList.get(position);
        civilityValue.setText(occupant.getABREVIATION());
        nameValue.setText(occupant.getPRENOM());
        lastNameValue.setText(occupant.getNOM());
        if (!TextUtils.isEmpty(occupant.getDATEDENAISSANCE())) {
            birthDateValue.setText(formatDate(occupant.getDATEDENAISSANCE()));
        }

        // A non-empty status hides both edit buttons, leaving this occupant read-only, and shows
        // "Oui".
        if (!TextUtils.isEmpty(occupant.getSTATUT())) {
            updateInfo.setVisibility(View.GONE);
            validateInfo.setVisibility(View.GONE);
            entryDateValue.setText("Oui");
        } else {
            entryDateValue.setText("Non");
        }
        if (!TextUtils.isEmpty(occupant.getLIBELLEPARENTE())) {
            parenteValue.setText(occupant.getLIBELLEPARENTE());

        } else parenteValue.setText("Non-renseigné");

        // The avatar path is resolved against `COMPANY_URL` and drawn as a circle.
        Picasso.with(getContext()).load(Constants.COMPANY_URL + occupant.getAVATAR())
                .transform(new PicassoCircleTransform())
                .into(imgTitle);



    }

    /**
     * Reads fixed character offsets: 0–3 as year, 5–6 as month and 8–9 as day. It needs at least
     * ten characters, otherwise `substring` throws, and it returns day/month/year.
     */
    private String formatDate(String date) {
        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);

        return day + "/" + mois + "/" + year;
    }


    /**
     * Sends no data, only asks whether this contract's occupant may be edited. The answer arrives
     * as `NetworkTaskDone` and drives the switch to edit mode. No connectivity check is made here.
     */
    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(NetworkTasks.checkUpdateOccupantInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        RequestHandler.stopWhenFinished(requestQueue);

        updateProgress.setVisibility(View.VISIBLE);
    }

    @Click(R.id.validateInfo)
    public void validateUserInfo() {
        // When offline or invalid, nothing is sent and the form stays open.
        if (NetworkUtils.getInstance(getActivity()).isOnline() && isDataValid()) {
            nameValue.setError(null);
            lastNameValue.setError(null);

            // The request sends the two ids and the birthday that `isDataValid` and the date
            // picker left in the fields, together with the typed names.
            Map<String, String> params = new HashMap<>();
            params.put("idOccupant", occupant.getIDLOCATAIRE());
            params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
            params.put("idParentLink", idParentLink);
            params.put("idCivility", idCivility);
            params.put("lastName", lastNameValue.getText().toString());
            params.put("firstName", nameValue.getText().toString());
            params.put("birthday", birthday);

            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(NetworkTasks.updateOccupant(params));
            RequestHandler.stopWhenFinished(requestQueue);

            Log.e("ggggg", birthday);

            // Returns to the read-only button layout right away. The progress bar stays visible
            // until a matching event hides it.
            validateInfo.setVisibility(View.GONE);
            updateInfo.setVisibility(View.VISIBLE);
            updateProgress.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // On success the text labels give way to spinners and the name fields become editable.
            // The birth-date picker is also wired only at this point.
            if (event.success) {
                validateInfo.setVisibility(View.VISIBLE);
                updateInfo.setVisibility(View.GONE);
                updateProgress.setVisibility(View.GONE);
                spinnerParente.setVisibility(View.VISIBLE);
                spinnerCivility.setVisibility(View.VISIBLE);
                nameValue.setEnabled(true);
                lastNameValue.setEnabled(true);
                parenteValue.setVisibility(View.GONE);
                civilityValue.setVisibility(View.GONE);
                // The spinner adapters display these lists directly. `isDataValid` maps a selected
                // position p to list index p − 1.
                parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
                ArrayAdapter<KinshipTies> adp = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, parenteList);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerParente.setAdapter(adp);

                civilityList = BraratorLocataireManager.getInstance().getCivilities();
                ArrayAdapter<CivilityModel> civilityAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, civilityList);
                civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCivility.setAdapter(civilityAdapter);
                birthDateValue.setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View view) {

                        // Get Current Date

                        final Calendar currentDate = Calendar.getInstance();

                        // The picker opens on today's date.
                        int mYear = currentDate.get(Calendar.YEAR);

                        int mMonth = currentDate.get(Calendar.MONTH);

                        int mDay = currentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker;

                        mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                            @Override

                            public void onDateSet(DatePicker datepicker, int selectedYear,

                                                  int selectedMonth, int selectedDay) {

                                // Show the selected date

                                birthDateValue.setText((selectedDay) + "-" + (selectedMonth + 1) + "-"

                                        + selectedYear);
                                try {
                                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-mm-dd");


                                    // Joined as year-month-day, then parsed and formatted again
                                    // with `dt`. If parsing throws, `birthday` keeps the joined
                                    // string.
                                    birthday = selectedYear + "-" + (selectedMonth + 1) + "-" + (selectedDay);
                                    Date date;
                                    date = dt.parse(birthday);
                                    birthday = dt.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("ggggg", birthday);

                            }

                        }, mYear, mMonth, mDay);

                        mDatePicker.show();

                    }

                });

            } else {
                // On failure the edit mode is not entered; only a toast is shown and the progress
                // is hidden.
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                updateProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, marking errors only on the two
     * name fields. Spinner position 0 counts as no choice. It also stores the selected ids for
     * `validateUserInfo`.
     */
    private boolean isDataValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(lastNameValue.getText().toString()) || lastNameValue.getText().toString() == null) {
            lastNameValue.setError(getString(R.string.error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(nameValue.getText().toString()) || nameValue.getText().toString() == null) {
            nameValue.setError(getString(R.string.error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(birthday) || birthday == null)
            isValid = false;
        if (spinnerCivility.getSelectedItemPosition() == 0)
            isValid = false;
        if (spinnerParente.getSelectedItemPosition() == 0) {
            isValid = false;
        }
        // Position 0 gives index −1, and the lists are null before a successful check. In either
        // case the exception is swallowed, and the ids keep their earlier values.
        try {
            idParentLink = parenteList.get(spinnerParente.getSelectedItemPosition() - 1).getId();
            idCivility = civilityList.get(spinnerCivility.getSelectedItemPosition() - 1).getId();
        } catch (Exception e) {

        }
        return isValid;
    }

    @Subscribe
    public void onEvent(ApplicationEvents.AddOccupantTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // Only this exact message, compared ignoring case, counts as a pending request; any
            // other message is treated as accepted.
            if (event.msg.equalsIgnoreCase("There's already a request")) {
                        Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();
            } else {
                // Navigation goes through the host via `ChangeFragment`, after the confirmation
                // toast.
                MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
                        Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Occupant Details Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `afterViews`.
        EventBus.getDefault().unregister(this);
    }
}
