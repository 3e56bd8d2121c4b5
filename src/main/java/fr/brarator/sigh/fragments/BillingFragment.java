/*
 * Shows the billing address of the tenant's selected contract and lets the user replace it in two
 * steps: a server check, then a form. The spinner lists the tenant's contracts from
 * BraratorLocataireManager. Picking one stores its position in that singleton, looks up the
 * matching lease and copies its billing address into the summary text and the form fields. The
 * update button sends a check request whose NetworkTaskDone event reveals the form. Confirming
 * sends the edited fields, and an UpdateBillingAdress event reports the result as a toast. Events
 * are taken only while registered, from afterViews until onDestroyView, and only when their
 * destination matches TAG.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_billing)
public class BillingFragment extends Fragment {

    /**
     * Compared case-insensitively with each event's destination, so results meant for other
     * screens are ignored here.
     */
    public static String TAG = "BillingFragment";
    @ViewById(R.id.adresseValue)
    public TextView adresseValue;
    @ViewById(R.id.updateBillingInfo)
    public Button updateBillingInfoBtn;
    @ViewById(R.id.updateFormLayout)
    public RelativeLayout updateFormLayout;
    @ViewById(R.id.lastName)
    public EditText lastName;
    @ViewById(R.id.name)
    public EditText name;
    @ViewById(R.id.forUserRadio)
    public RadioButton forUserRadio;
    @ViewById(R.id.adress1)
    public EditText adress1;
    @ViewById(R.id.adress2)
    public EditText adress2;
    @ViewById(R.id.adress3)
    public EditText adress3;
    @ViewById(R.id.zipCode)
    public EditText zipCode;
    @ViewById(R.id.ville)
    public EditText ville;
    @ViewById(R.id.pays)
    public EditText pays;
    @ViewById(R.id.checkingProgress)
    public ProgressBar checkingProgress;
    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    @ViewById(R.id.forOthersRadio)
    public RadioButton rbforOthers;


    /**
     * The lease of the selected contract, set by the lookup in afterViews and onItemSelected. It is
     * null when no lease models exist or none match.
     */
    private ContractLeaseModel currentContractLease;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public BillingFragment() {
        // Required empty public constructor
    }


    public static BillingFragment newInstance() {
        return new BillingFragment_();
    }

    @AfterViews
    public void afterViews() {
        // Lets the hosting screen switch its title to the billing label.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_billing));

        // The adapter works on a copy of the tenant's contracts, and ArrayAdapter shows each
        // ContratModel through its toString. Spinner positions match indexes in the tenant's own
        // list, which the click handlers read back.
        ArrayList<ContratModel> list = new ArrayList<>(BraratorLocataireManager.getInstance().getTenant().getContrats());
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        contratSpinner.setAdapter(adp);

        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored first: the lease lookup below takes no argument, and both request
                // builders read the contract back from the tenant's list at this position.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                BraratorLocataireManager braratorLocataire = BraratorLocataireManager.getInstance();
                // Cleared on every selection so the previous contract's lease is not shown when
                // the manager holds no lease models.
                currentContractLease = null;
                if (braratorLocataire.getContractLeaseModel() != null) {
                    // The lease whose insurance or lease belongs to the selected contract.
                    currentContractLease = Tools.getContractLease();
                }

                // Selecting a contract resets the recipient to the user. When this changes the
                // check state, checkedChangedOnSomeCheckBoxs hides the name fields.
                forUserRadio.setChecked(true);
                // Both the lease and its billing address must exist. Only street 1 and 2, zip
                // code, city and country are copied; adress3 is never filled from the lease.
                if (currentContractLease != null && currentContractLease.getBillingAddress() != null) {
                    adresseValue.setText(currentContractLease.getBillingAddress().getFullAddress());
                    adress1.setText(currentContractLease.getBillingAddress().getStreet1());
                    adress2.setText(currentContractLease.getBillingAddress().getStreet2());
                    zipCode.setText(currentContractLease.getBillingAddress().getZipCode());
                    ville.setText(currentContractLease.getBillingAddress().getCity());
                    pays.setText(currentContractLease.getBillingAddress().getCountry());
                } else {
                    // The edit fields are left untouched here and keep whatever the previous
                    // contract put in them.
                    adresseValue.setText(getString(R.string.Mob_not_specified));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // afterViews can run again for a recreated view, and the check keeps a second registration
        // from happening.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Fills the screen once from the current manager state before any selection is handled;
        // with no lease models the field stays null and "not specified" is shown.
        BraratorLocataireManager braratorLocataire = BraratorLocataireManager.getInstance();
        if (braratorLocataire.getContractLeaseModel() != null) {
            currentContractLease = Tools.getContractLease();
        }

        // Same recipient reset and address fill as in onItemSelected.
        forUserRadio.setChecked(true);
        if (currentContractLease != null && currentContractLease.getBillingAddress() != null) {
            adresseValue.setText(currentContractLease.getBillingAddress().getFullAddress());
            adress1.setText(currentContractLease.getBillingAddress().getStreet1());
            adress2.setText(currentContractLease.getBillingAddress().getStreet2());
            zipCode.setText(currentContractLease.getBillingAddress().getZipCode());
            ville.setText(currentContractLease.getBillingAddress().getCity());
            pays.setText(currentContractLease.getBillingAddress().getCountry());
        } else {
            adresseValue.setText(getString(R.string.Mob_not_specified));
        }


    }

    @Click(R.id.updateBillingInfo)
    public void updateBillingInfoClicked() {
        // The progress bar stays visible until the NetworkTaskDone event for TAG arrives.
        checkingProgress.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Asks the server whether the selected contract's billing info may be updated. The get
        // call throws if the tenant has no contracts or the stored position is past the end of the
        // list.
        requestQueue.add(NetworkTasks.checkUpdateBillingInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }

    @Click(R.id.update)
    public void confirmationUpdateClicked() {
        // The form is hidden and the summary shown right away, before the server answers; the
        // summary text itself is not changed here.
        checkingProgress.setVisibility(View.VISIBLE);
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // The three street fields are joined with single spaces, even when empty: "1 rue X", "Bat
        // B" and "" give "1 rue X Bat B " with a trailing space.
        String address = adress1.getText().toString() + " " +
                adress2.getText().toString() + " " +
                adress3.getText().toString();
        // The selected contract, as for the check in updateBillingInfoClicked.
        params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        params.put("address", address);
        params.put("zipcode", zipCode.getText().toString());
        params.put("city", ville.getText().toString());
        params.put("country", pays.getText().toString());

        // Name fields are sent only for the other-person option; otherwise the request carries no
        // name keys.
        if (rbforOthers.isChecked()) {
            params.put("lastName", lastName.getText().toString());
            params.put("firstName", name.getText().toString());
        }

        // A new Volley queue is created on every click, and stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.updateBillingInfo(params));
        RequestHandler.stopWhenFinished(requestQueue);

    }

    /**
     * Only swaps the form back for the summary. The update button hidden by the check result stays
     * hidden.
     */
    @Click(R.id.cancel)
    public void cancelClicked() {
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);
    }

    /**
     * Both radio buttons share this handler. Each branch makes the name fields visible exactly
     * when the other-person option is the checked one, so one-checked, one-unchecked changes
     * agree.
     */
    @CheckedChange({R.id.forUserRadio, R.id.forOthersRadio})
    void checkedChangedOnSomeCheckBoxs(CompoundButton btn, boolean isChecked) {
        switch (btn.getId()) {
            case R.id.forUserRadio:
                if (isChecked) {
                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                } else {
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.forOthersRadio:
                if (isChecked) {
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                } else {
                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Only the check result for this screen is handled. On success the update button and
        // summary are hidden and the form is shown; on failure a toast is shown and the form stays
        // hidden.
        if (event.destination.equalsIgnoreCase(TAG)) {
            checkingProgress.setVisibility(View.GONE);
            if (event.success) {
                updateBillingInfoBtn.setVisibility(View.GONE);
                adresseValue.setVisibility(View.GONE);
                updateFormLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.UpdateBillingAdress event) {

        // Result of the confirmed update; it only hides the progress bar and shows a success or
        // error toast.
        if (event.destination.equalsIgnoreCase(TAG)) {
            checkingProgress.setVisibility(View.GONE);
            if (event.success) {
                Toast.makeText(getContext(), getString(R.string.msg_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the application's analytics under a fixed label.
        SighApplication.getInstance().trackScreenView("Billing Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so no event reaches this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}
