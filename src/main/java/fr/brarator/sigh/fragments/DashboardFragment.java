/*
 * Shows the tenant dashboard. It fills a contract spinner, a name line and a balance from the
 * BraratorLocataireManager singleton, and sends button taps to other screens by posting
 * ChangeFragment events on the default EventBus. Reference data is fetched through a Volley queue
 * owned by the fragment. Replies come back as NetworkTaskStatus and NetworkTaskDone events tagged
 * with TAG, which either build the view or offer a retry. The DashboardFragment_ subclass injects
 * the layout fields and calls afterViews once they are bound, so the views can only be used
 * between that call and onDestroyView.
 */
package fr.brarator.sigh.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.ar.AugmentedRealityActivity;
import fr.brarator.sigh.dialogs.PaymentDialog_;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.PoiModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.Logr;
import fr.brarator.sigh.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_dashboard)
public class DashboardFragment extends Fragment {

    /**
     * Event destination name. Network events are handled only when their destination equals this
     * text, ignoring case.
     */
    public static String TAG = "DashboardFragment";

    @ViewById(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.balance)
    public TextView balance;
    @ViewById(R.id.payment_title)
    public TextView paymentTitle;

    @ViewById(R.id.dash_progress)
    public LinearLayout dash_progress;

    @ViewById(R.id.containerLayout)
    public LinearLayout containerLayout;

    @ViewById(R.id.payment_btn)
    public Button payment_btn;
    @ViewById(R.id.myFolder)
    public Button myFolder;

    @ViewById(R.id.contacts)
    public Button myContacts;

    @ViewById(R.id.socity_btn)
    public Button btn_Socom;

    /**
     * Looked up in the host activity's layout in afterViews, not injected like the fields above.
     */
    public Button viewPoi;
    ArrayList<PoiModel> poiList;
    private BraratorLocataireManager braratorManager;
    private RequestQueue requestQueue;
    /**
     * Set by initPaymentBtn from the payment mode and then possibly overridden by a negative
     * balance. Each call sets it before reading it.
     */
    private boolean showPayBtn = false;


    /**
     * Returns the annotated subclass, because only that subclass binds the views and click
     * handlers this class relies on.
     */
    public static DashboardFragment_ newInstance() {
        return new DashboardFragment_();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braratorManager = BraratorLocataireManager.getInstance();
        // Lives as long as the fragment instance rather than its view, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getContext());
    }


    /**
     * AndroidAnnotations callback, called once the views are injected.
     */
    @AfterViews
    public void afterViews() {

        // afterViews runs again each time the view is recreated, and EventBus throws when an
        // already registered subscriber registers again, hence the guard. onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Asks the host to show the title for tab index 0.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(0));
        loadData();
        initPoiData();

        // init view
        viewPoi = getActivity().findViewById(R.id.dash_view_poi);
        // Each tap opens the augmented-reality screen with the same eight fixed points as the
        // "poi" extra.
        viewPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AugmentedRealityActivity.class);
                // poiList is filled by initPoiData just above. The call order matters, or
                // the extra would be null.
                i.putExtra("poi", poiList);
                startActivity(i);
            }
        });

    }

    /**
     * Starts the downloads for whatever the manager has not cached yet. When the tenant is already
     * known, the screen is filled at once. Otherwise initView waits for a NetworkTaskStatus event
     * addressed to TAG. Each call uses the fragment's one Volley queue, stopped in onDestroy.
     */
    private void loadData() {
        // The indicator stays visible until initView runs or a NetworkTaskDone event for TAG hides
        // it.
        dash_progress.setVisibility(View.VISIBLE);
        if (braratorManager.getTenant() == null) {
            // initView is deferred. The success branch of the NetworkTaskStatus handler builds the
            // screen when the reply arrives.
            requestQueue.add(NetworkTasks.getContractsResquest());
        } else {
            // The tenant is cached, so the screen is built at once while the other requests below
            // may still be running.
            initView();
        }
        // Each lookup list is requested only while the manager still holds null for it, so a
        // second call, such as the snackbar retry, refetches only what is missing.
        if (braratorManager.getCategories() == null) {
            requestQueue.add(NetworkTasks.getContractEmployementTypeRequest());
        }
        if (braratorManager.getCategories() == null) {
            requestQueue.add(NetworkTasks.getSocioProfessionalCategoryRequest());
        }
        if (braratorManager.getCivilities() == null) {
            requestQueue.add(NetworkTasks.getCivilityRequest());
        }
        if (braratorManager.getKinshipTies() == null) {
            requestQueue.add(NetworkTasks.getKinshipRequest());
        }
        if (braratorManager.getContractLeaseModel() == null) {
            requestQueue.add(NetworkTasks.getContractsLeases());
        }
        if (braratorManager.getDocModel() == null) {
            requestQueue.add(NetworkTasks.getDocuementsRequest());
        }
    }

    /**
     * Precondition: braratorManager.getTenant() is non-null. Every caller checks this or gets here
     * after the contract request succeeds.
     */
    private void initView() {
        // Swaps the loading indicator for the content container.
        dash_progress.setVisibility(View.INVISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        // Copies the contract references into a new list, so the adapter holds its own list and
        // never the tenant's.
        ArrayList<ContratModel> list = new ArrayList<ContratModel>(braratorManager.getTenant().getContrats());

        ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
                android.R.layout.simple_spinner_item, list);

        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adp);

        // Each selection stores the index in the manager, where initPaymentBtn reads it back. The
        // direct call below draws the payment area for the stored position before any selection
        // arrives.
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logr.d(TAG, "item selected" + position);
                braratorManager.setContractPosition(position);
                initPaymentBtn();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initPaymentBtn();


        // Builds the label, a space, the first name, a space and the last name.
        userName.setText(getResources().getString(R.string.Mob_dashboard_contact_information)
                + " " + braratorManager.getTenant().getFirstName() + " " + braratorManager.getTenant().getLastName());
        initPermission();
    }


    /**
     * Redraws the payment title, the balance text and the pay button for the contract at the
     * stored position. The position must be within the tenant's contract list, or get throws. A
     * null entry leaves all three views unchanged.
     */
    private void initPaymentBtn() {
        int pos = BraratorLocataireManager.getInstance().getContractPosition();

        ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(pos);

        Float solde;
        if (currentContract != null) {
            // Any mode other than exactly "P", including null or empty, counts as manual monthly
            // payment. For example, "M" shows the monthly label and the button, while "P" shows
            // the automatic-debit label and hides the button, unless the balance below is
            // negative.
            if (TextUtils.isEmpty(currentContract.getPaymentMode()) || !currentContract.getPaymentMode().equals("P")) {
                paymentTitle.setText(R.string.Mob_monthly_payment);
                showPayBtn = true;
            } else {
                paymentTitle.setText(R.string.Mob_automatic_debiting);
                showPayBtn = false;
            }
            // getSolde is parsed as a plain float with a dot decimal, and a null or malformed
            // value throws. A negative balance is money owed. For example, "-12.5" is displayed as
            // "12,5€" under the debit label and forces the pay button on, even when the contract
            // uses automatic debit. With a zero or positive balance the payment mode decides.
            solde = Float.parseFloat(currentContract.getSolde());
            Log.d("solde",currentContract.getSolde());
            if (solde < 0) {
                solde = -solde;
                balance.setText(getString(R.string.Mob_debit_sold) + " " + solde.toString().replace(".", ",") + "€");
                showPayBtn = true;
            } else if (solde > 0) {
                balance.setText(getString(R.string.Mob_credit_sold) + " " + solde.toString().replace(".", ",") + "€");
            } else {
                // Zero prints as "Solde 0,0€", because Float.toString keeps one decimal digit.
                balance.setText("Solde " + solde.toString().replace(".", ",") + "€");
            }
            if (showPayBtn) {
                payment_btn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so the content does not shift
                // between contracts.
                payment_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * DashboardFragment_ binds this to the button. The dialog opens only while online. Offline, a
     * snackbar is shown on the coordinator layout instead.
     */
    @Click(R.id.payment_btn)
    public void paymentClicked() {
        // launch payment dialog
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            new PaymentDialog_().show(getFragmentManager(), "paymentDialog");
        } else {
            NetworkUtils.showNetworkSnackBar(coordinatorLayout);
        }
    }

    @Click(R.id.socity_btn)
    public void socom() {
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher entry, and then the tap does nothing.
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("fr.brarator.socom");
        if (launchIntent != null) {
            launchIntent.putExtra("comefromApp","otherapp");
            startActivity(launchIntent);

        }
    }

    @Click(R.id.myFolder)
    public void myFolderClicked() {
        // The folder screen waits for the documents request started in loadData. Until the manager
        // holds that model, a short loading toast is shown.
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new MyFolderFragment_()));
        }
    }

    @Click(R.id.myClaims)
    public void myClaimsClicked() {

        // Only shows a long toast, and no screen is opened for this button.
        Toast.makeText(getActivity(), "Cette fonctionnalité sera disponible prochainement", Toast.LENGTH_LONG).show();

    }

    @Click(R.id.myDoc)
    public void myDocClicked() {
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new MyDocumentFragment_()));
        }
    }

    @Click(R.id.contacts)
    public void myContactsClicked() {
        // The contacts screen needs the tenant, which may still be loading.
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission is requested only when it is missing and no rationale is due. The
                // answer goes to the activity under Constants.PHONE_CALL_PERMISSION.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.CALL_PHONE},
                            Constants.PHONE_CALL_PERMISSION);
                }
            }
            // Navigation does not wait for the permission answer, so the contacts screen can open
            // before the permission is granted.
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new MyContactsFragment_()));
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Every subscriber on the default bus receives these events, so events for other
        // destinations are ignored.
        if (event.destination.equalsIgnoreCase(TAG)) {
            dash_progress.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // On failure, an indefinite snackbar stays until its retry action reruns loadData,
            // which requests only the lists that are still null.
            if (!event.status) {
                final Snackbar s = Snackbar.make(coordinatorLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE);
                s.setAction(R.string.network_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                        s.dismiss();
                    }
                });
                s.setDuration(Snackbar.LENGTH_INDEFINITE);
                s.show();
            } else {
                initView();
            }
        }
    }


    /**
     * Builds the fixed point-of-interest list passed to the augmented-reality screen. Each point's
     * latitude goes to setLatitude and its longitude to setLongitude, as the editor stores them.
     */
    private ArrayList<PoiModel> initPoiData() {

        // A new list is made on each call, so repeated afterViews runs do not add duplicate
        // entries.
        poiList = new ArrayList<>();

        PoiModel contact1 = new PoiModel();
        contact1.setTitle("CineStar");
        contact1.setDescription("Kinofilme, Kinotrailer, 3D Kino &amp; das aktuelle Filmprogramm, " +
                "sowie Infos zu Events &amp; Stars finden Sie bei Ihrem Kino – Cinestar: So macht Kino Spaß!");
        contact1.setLatitude("49.9918996");
        contact1.setLongitude("8.2833871");

        PoiModel contact2 = new PoiModel();
        contact2.setTitle("St. Vincenz und Elisabeth Hospital");
        contact2.setDescription("An der Goldgrube 11, 55131 Mainz, Allemagne");
        contact2.setLatitude("49.9896924");
        contact2.setLongitude("8.2760914");

        PoiModel contact3 = new PoiModel();
        contact3.setTitle("KFZ-Zulassungsstelle Mainz");
        contact3.setDescription("Informationen zu diesem Thema erhalten Sie in der Virtuellen Verwaltung der Landeshauptstadt Mainz.");
        contact3.setLatitude("49.983953");
        contact3.setLongitude("8.2686671");


        PoiModel contact4 = new PoiModel();
        contact4.setTitle("BAUHAUS Mainz");
        contact4.setDescription("Im BAUHAUS Mainz erhalten Sie alles was Sie brauchen, wenn's gut werden muss! Rufen Sie uns auch an +49 6131 62245 0!");
        contact4.setLatitude("49.9765295");
        contact4.setLongitude("8.2847603");

        PoiModel contact5 = new PoiModel();
        contact5.setTitle("ADM Mainz GmbH");
        contact5.setDescription("Each day, ADM transforms crops such as corn, oilseeds," +
                " wheat and cocoa into food, feed, and agriculturally " +
                "derived fuels and chemicals.");
        contact5.setLatitude("49.9768331");
        contact5.setLongitude("8.2982358");

        PoiModel contact6 = new PoiModel();
        contact6.setTitle("Shell");
        contact6.setDescription("Darmstädter Str. 17, 65474 Bischofsheim, Allemagne");
        contact6.setLatitude("49.9878713");
        contact6.setLongitude("8.3332118");

        PoiModel contact7 = new PoiModel();
        contact7.setTitle("Hörmann Automotive Gustavsburg GmbH");
        contact7.setDescription("hochwertige Chassis-, Karosserie- und " +
                " Anbauteile für die LKW- und PKW-Fertigung." +
                " Mit über 150-jähriger Werkstradition");
        contact7.setLatitude("49.9980518");
        contact7.setLongitude("8.3170756");

        PoiModel contact8 = new PoiModel();
        contact8.setTitle(" Mainz-Kastel");
        contact8.setDescription("Der Bahnhof Mainz-Kastel liegt an der Strecke Frankfurt " +
                "– Wiesbaden die 1839/40 als Taunus-Eisenbahn " +
                "eröffnet wurde und deren letzter Bauabschnitt bis " +
                "Wiesbaden am 19. Mai 1840 in Betrieb ging.");
        contact8.setLatitude("50.0047573");
        contact8.setLongitude("8.2848875");


        poiList.add(contact1);
        poiList.add(contact2);
        poiList.add(contact3);
        poiList.add(contact4);
        poiList.add(contact5);
        poiList.add(contact6);
        poiList.add(contact7);
        poiList.add(contact8);

        // The list is both stored in the field and returned. afterViews uses the field.
        return poiList;
    }

    /**
     * Works like the phone permission. It asks only on API 23 and above, only when the permission
     * is missing and no rationale is due, and the answer arrives under
     * Constants.WRITE_EXTERNAL_STORAGE_PERMISSION.
     */
    public void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constants.WRITE_EXTERNAL_STORAGE_PERMISSION);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so queued requests are no longer processed once the
        // fragment is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration in afterViews. After this, network events no longer reach the
        // fragment, whose view fields DashboardFragment_ then clears.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name to the application's tracking on every resume.
        SighApplication.getInstance().trackScreenView("Dashboad Fragment Screen");
    }
}
