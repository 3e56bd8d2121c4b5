/*
 * Shows the rent situation of one of the tenant's contracts, chosen through a spinner: balance,
 * payment mode and levy day. afterViews fills the spinner from the tenant's contracts. Each
 * selection writes the chosen index into the shared BraratorLocataireManager contract position,
 * which other screens read. It then refreshes the text fields and the pay button. The pay button
 * opens a PaymentDialog_ only when the device is online; otherwise a network snackbar is shown on
 * the root layout.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.dialogs.PaymentDialog_;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.mon_loyer_fragment)
public class MonLoyerFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @ViewById(R.id.debitValue)
    public TextView debitValue;

    @ViewById(R.id.balanceLabel)
    public TextView balanceLabel;

    @ViewById(R.id.deadLineDate)
    public TextView deadLineDate;

    @ViewById(R.id.paymentMode)
    public TextView paymentMode;

    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;

    @ViewById(R.id.payment_btn)
    public Button payment_btn;

    @ViewById(R.id.monLoyerRootLayout)
    public RelativeLayout rootLayout;

    /**
     * The contract chosen in the spinner; it is set on each selection and is null until the first
     * one.
     */
    private ContratModel currentContract;
    /**
     * Set during each selection callback and read at its end to decide whether the pay button is
     * visible.
     */
    private boolean showPayBtn = false;


    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_rent_title));
        // Without a tenant, or with no contracts, the spinner stays empty and the fields keep
        // their layout text.
        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats()!= null && BraratorLocataireManager.getInstance().getTenant().getContrats().size() > 0 ) {
            // The spinner shows each ContratModel through its toString, as ArrayAdapter does; its
            // positions match the tenant's contract list, which the selection handler indexes
            // directly.
            ArrayList<ContratModel> list = new ArrayList<ContratModel>(BraratorLocataireManager.getInstance().getTenant().getContrats());
            ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(), android.R.layout.simple_spinner_item, list);
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(adp);
            contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    BraratorLocataireManager.getInstance().setContractPosition(position);
                    currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(position);
                    // Payment mode "P" means automatic debiting, so no pay button is needed; any
                    // other value, including null, is treated as monthly payment.
                    if (currentContract.getPaymentMode() != null && currentContract.getPaymentMode().equals("P")) {
                        paymentMode.setText(R.string.Mob_automatic_debiting);
                        showPayBtn = false;
                    } else {
                        paymentMode.setText(R.string.Mob_monthly_payment);
                        showPayBtn = true;
                    }
                    // getSolde must hold a decimal string that Float.parseFloat accepts, otherwise
                    // this line throws.
                    Float solde = Float.parseFloat(currentContract.getSolde());
                    // A negative balance is a debit. It is shown as a positive amount, and the pay
                    // button is forced on even for automatic debiting; otherwise the payment mode
                    // decides.
                    if (solde < 0) {
                        solde = -solde;
                        balanceLabel.setText(R.string.Mob_debit_sold);
                        showPayBtn = true;
                    } else if (solde > 0) {
                        balanceLabel.setText(R.string.Mob_credit_sold);
                    } else {
                        balanceLabel.setText("Solde ");
                    }
                    // The dot is replaced by a French decimal comma and a euro sign is appended. A
                    // balance of "-12.5" is shown as 12,5€ with the debit label and a visible pay
                    // button. A balance of "0" gives 0,0€ with the plain label.
                    debitValue.setText(solde.toString().replace(".", ",") + "\u20ac");
                    // Any value of one character or less counts as unspecified, not only '0'; "15"
                    // is shown as is.
                    if (currentContract.getLevyDay() != null
                            && !TextUtils.isEmpty(currentContract.getLevyDay())
                            && currentContract.getLevyDay().length() > 1) { // Vérifier que la date envoyée n'est pas égale à '0'
                        deadLineDate.setText(currentContract.getLevyDay());
                    } else
                        deadLineDate.setText(R.string.Mob_not_specified);

                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // other views do not move when the user switches contracts.
                    if (showPayBtn)
                        payment_btn.setVisibility(View.VISIBLE);
                    else
                        payment_btn.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Click(R.id.payment_btn)
    public void paymentBtnClicked() {
        // The online state is checked before the dialog opens; the dialog is tagged
        // "paymentDialog" in the fragment manager.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            PaymentDialog_ paymentDialog = new PaymentDialog_();
            paymentDialog.show(getFragmentManager(), "paymentDialog");
        } else
            NetworkUtils.showNetworkSnackBar(rootLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Mon Loyer Screen");
    }
}
