/*
 * Shows the details of one lease for the tenant's currently selected contract: a housing lease or
 * a parking lease, depending on the "type" argument set by newInstance. afterViews fills a spinner
 * with a copy of the tenant's contracts from the shared BraratorLocataireManager. Each selection
 * stores its index in that manager and calls getContratInfoLogement. That method fetches the
 * contract lease through Tools, posts the tab title on the EventBus, sets the header image, and
 * writes the first matching lease into the text views, or a "not specified" text when there is
 * none.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.BailModel;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Tools;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_logement)
public class LogementFragment extends Fragment {

    @ViewById(R.id.adresseValue)
    public TextView adresseValue;

    @ViewById(R.id.dateSignValue)
    public TextView dateSignValue;

    @ViewById(R.id.dateEntreeSignValue)
    public TextView dateEntreeSignValue;

    @ViewById(R.id.surfaceValue)
    public TextView surfaceValue;

    @ViewById(R.id.surfaceTitle)
    public TextView surfaceTitle;

    @ViewById(R.id.surface_separator)
    public View surfaceSeparator;

    @ViewById(R.id.loyerValue)
    public TextView loyerValue;

    @ViewById(R.id.chargeValue)
    public TextView chargeValue;

    @ViewById(R.id.garantieValue)
    public TextView garantieValue;

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    /**
     * Lease currently shown. It is reset on every refresh, so a lease from an earlier selection is
     * never reused when the new list is empty.
     */
    BailModel bail = null;

    /**
     * The type argument picks the branch in getContratInfoLogement: "L" in either case means
     * housing, and any other value means parking. A fragment built without this argument throws a
     * NullPointerException when the view is refreshed.
     */
    public static LogementFragment_ newInstance(String type) {
        LogementFragment_ fragment = new LogementFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    public void afterViews() {

        Tools.getContractLease();

        // Copies the contract list so the adapter works on its own list; the spinner shows each
        // ContratModel through its toString.
        ArrayList<ContratModel> list = new ArrayList<>(BraratorLocataireManager.getInstance().getTenant().getContrats());
        final ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adp);
        // The spinner reports its initial selection once the adapter is non-empty, so this
        // listener also does the first fill of the view. With no contracts it never fires, and the
        // layout's own texts stay.
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen index is stored in the shared manager before the view is refreshed.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                getContratInfoLogement();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getContratInfoLogement() {
        ContractLeaseModel currentContractLease = Tools.getContractLease();

        // With no contract lease, the views keep whatever they showed before.
        if(currentContractLease != null) {
            bail = null;
            if(getArguments().getString("type").equalsIgnoreCase("L")) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_housing));
                if (currentContractLease.getLogementBailList() != null && currentContractLease.getLogementBailList().size() > 0) {
                    // Only the first housing lease of the list is displayed.
                    bail = currentContractLease.getLogementBailList().get(0);
                }
                imgTitle.setImageResource(R.drawable.logement);
            } else {
                EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_parking));
                if (currentContractLease.getStationnementBailList() != null && currentContractLease.getStationnementBailList().size() > 0) {
                    bail = currentContractLease.getStationnementBailList().get(0);
                }
                imgTitle.setImageResource(R.drawable.stationnement);
                // Parking leases have no surface, so its value, title and separator are hidden;
                // nothing in this class shows them again.
                surfaceValue.setVisibility(View.GONE);
                surfaceSeparator.setVisibility(View.GONE);
                surfaceTitle.setVisibility(View.GONE);
            }

            if (bail != null) {
                clearInfoLogement();
                adresseValue.setText(bail.getADDRESS());
                dateSignValue.setText(bail.getDATESIGNATURE());
                dateEntreeSignValue.setText(bail.getDATEDEBUT());
                // Numbers get unit suffixes by string concatenation: a surface of 45 reads "45m²"
                // and a rent of 650 reads "650€".
                surfaceValue.setText(bail.getSURFHABI() + "m²");
                loyerValue.setText(bail.getMONTANTLOYER() + "€");
                chargeValue.setText(bail.getMONTANTCHARGE() + "€");
                garantieValue.setText(bail.getMONTANTDEPOT() + "€");
            } else {
                // No lease of the requested kind exists, so every field shows the "not specified"
                // text.
                setInfoEmpty();
            }
        }
    }

    private void setInfoEmpty() {
        adresseValue.setText(getString(R.string.Mob_not_specified));
        dateSignValue.setText(getString(R.string.Mob_not_specified));
        dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
        surfaceValue.setText(getString(R.string.Mob_not_specified));
        loyerValue.setText(getString(R.string.Mob_not_specified));
        chargeValue.setText(getString(R.string.Mob_not_specified));
        garantieValue.setText(getString(R.string.Mob_not_specified));
    }

    private void clearInfoLogement() {
        adresseValue.setText(getString(R.string.Mob_not_specified));
        dateSignValue.setText(getString(R.string.Mob_not_specified));
        dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
        surfaceValue.setText(getString(R.string.Mob_not_specified));
        loyerValue.setText(getString(R.string.Mob_not_specified));
        chargeValue.setText(getString(R.string.Mob_not_specified));
        garantieValue.setText(getString(R.string.Mob_not_specified));
    }
}
