/*
 * Shows, for the contract chosen in a spinner, a switch for the electronic due-notice subscription
 * and a list of notice files. afterViews shows a progress dialog, fills the spinner from the
 * tenant's contracts and requests the subscription state for the first signatory of the current
 * contract. The NetworkTaskStatus event then sets the switch from the stored AvisEcheance,
 * attaches the confirming switch listener and fills the file list. Confirming sends an update,
 * while cancelling flips the switch back, with isAutomaticallyChanged stopping that flip from
 * asking again. The spinner position lives in BraratorLocataireManager and picks the contract for
 * both updates and downloads.
 */
package fr.brarator.sigh.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.EcheanceAdapter;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.File;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_maturity_notice)
public class MyMaturityNotice extends Fragment {
    public static String TAG = MyMaturityNotice.class.getSimpleName();
    /**
     * Set to true just before the cancel button flips the switch back, so the listener ignores
     * that one change and then resets the flag.
     */
    private boolean isAutomaticallyChanged = false;
    /**
     * 1 when the user turned the switch on and 0 when they turned it off; the cancel button reads
     * it to decide which way to revert.
     */
    private int new_state;
    /**
     * Form parameters for a file download, rebuilt on each tap with the selected contract's id.
     */
    Map<String, String> paramsAv;
    ProgressDialog progressDialog;

    @ViewById(R.id.documents_maturity_notice_spinner)
    Spinner mSpinner;

    @ViewById(R.id.list_avis_echeance)
    ListView mListView;

    @ViewById(R.id.abonnement_avis_echeance)
    Switch mSwitch;


    @AfterViews
    public void afterViews()  {

        // Dismissed on the first NetworkTaskStatus event, whatever its destination or status, or at
        // once when no subscription request is sent.
        progressDialog = ProgressDialog.show(this.getContext(), "Veuillez patienter", "Chargement...", true);

        // Registration must come before the subscription request is queued, or its status event
        // could be missed; onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        //Change Title
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_maturity_notice));

        //Set Spinner listener
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Stores the selected index in the shared manager, and the OK handler and the
                // download read it back from there to pick the contract.
                BraratorLocataireManager.getInstance().setContractPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        //Init spinner value
        initSpinner();
        //Set Switch Avis Echance
        if(BraratorLocataireManager.getInstance().getContractLeaseModel() != null
                && BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList() != null){
            // Assumes the lease-model list and the tenant's contract list use the same positions,
            // and takes the tenant id from the first signatory.
            String idLoc = BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList().get(0).getIDLOCATAIRE();
            RequestQueue queue = Volley.newRequestQueue(this.getContext());
            // Asks for the subscription state under service code "DRN", the same code the update
            // sends.
            queue.add(NetworkTasks.getSubscriptionService(idLoc,"DRN"));
        } else {
            // No request is sent, so no status event will come to close the dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * The spinner lists the tenant's contracts through ArrayAdapter, which shows each
     * ContratModel's toString; the tenant must be non-null here.
     */
    public void initSpinner(){
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(this.getContext(), R.layout.spinner_item,BraratorLocataireManager.getInstance().getTenant().getContrats());
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adp);
    }

    @Subscribe
    public void onEvent(final ApplicationEvents.NetworkTaskStatus event) {
        // The dialog closes on any status event, even one meant for another screen or one that
        // failed.
        progressDialog.dismiss();
        // Only successful events addressed to this fragment's TAG, compared ignoring case, update
        // the views.
        if (event.destination.equalsIgnoreCase(TAG) && event.status){
            // An active value of "1" means subscribed; any other value leaves the switch as it is
            // and only changes its label.
            if (BraratorLocataireManager.getInstance().getAvisEcheance().getContrats().getActive().equals("1")) {
                // The switch is set before the listener is attached below, so this initial state
                // does not open a confirmation.
                mSwitch.setChecked(true);
                mSwitch.setText("Activé");
            } else {
                mSwitch.setText("Non activé");
            }

            // The listener is attached only after a successful status, so the switch does not
            // prompt before the state is known.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean switchChecked) {

                    if (isAutomaticallyChanged) {
                        isAutomaticallyChanged = false;
                    } else {
                        String confirmMessage;
                        if (!switchChecked) {
                            // The state is recorded here so that the cancel button can revert it.
                            MyMaturityNotice.this.new_state = 0;
                            confirmMessage = "Voulez-vous vous désabonner des avis d'échéance électroniques ? Vos avis d'échéance vous seront envoyés par courrier.";
                        } else {
                            MyMaturityNotice.this.new_state = 1;
                            confirmMessage = "Voulez-vous vous abonner aux avis d'échéance électroniques ? Vos avis d’échéance ne seront plus envoyés par courrier et vous recevrez un mail dès mise à disposition dans votre espace client.";
                        }
                        AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MyMaturityNotice.this.getActivity());
                        builder.setMessage(confirmMessage);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    // The update targets the contract selected in the spinner.
                                    ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition());
                                    RequestQueue queue = Volley.newRequestQueue(MyMaturityNotice.this.getContext());
                                    // Sends "1" or "0" from the switch state that opened the
                                    // dialog, for the id of the contract selected in the spinner.
                                    queue.add(NetworkTasks.updateSubscriptionService(currentContract.getId(), "DRN", switchChecked ? "1" : "0"));
                                    dialog.dismiss();
                                    // The label changes at once and does not wait for the server's
                                    // response.
                                    mSwitch.setText(switchChecked ? "Activé" : "Non Activé");

                            }
                        });
                        builder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // For example, if the switch was off and the user turned it on,
                                // new_state is 1. Cancel then sets the flag and calls
                                // setChecked(false); that triggers the listener, which clears the
                                // flag without opening a second dialog.
                                if (new_state == 1) {
                                    new_state = 0;
                                    isAutomaticallyChanged = true;
                                    mSwitch.setChecked(false);
                                    mSwitch.setText("Non Activé");
                                } else {
                                    new_state = 1;
                                    isAutomaticallyChanged = true;
                                    mSwitch.setChecked(true);
                                    mSwitch.setText("Activé");
                                }
                            }
                        });

                        // Remember, create doesn't show the dialog
                        final AlertDialog dialog = builder.create();

                        // showing the dialog
                        dialog.show();
                        // The buttons are restyled only after show(), because getButton returns
                        // null until the dialog has been created. Both dimensions are converted to
                        // pixels and truncated to int.
                        int widthValue = (int) getResources().getDimension(R.dimen.modif_button__params_width);
                        int heightValue = (int) getResources().getDimension(R.dimen.add_claim_recycler_view_height);

                        //Button negative
                        Button negativeButton = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
                        LinearLayout.LayoutParams negativeButtonLL = new LinearLayout.LayoutParams(widthValue, heightValue);
                        // The 90-pixel right margin spaces the cancel button from OK; it is in raw
                        // pixels, not dp.
                        negativeButtonLL.rightMargin = 90;
                        negativeButton.setBackgroundResource(R.drawable.primary_button_annuler_sigh);
                        negativeButton.setTextColor(Color.GRAY);
                        negativeButton.setLayoutParams(negativeButtonLL);


                        //Button positive
                        Button positiveButton = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                        LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(widthValue, heightValue);
                        positiveButton.setBackgroundResource(R.drawable.primary_button_sigh);
                        positiveButton.setTextColor(Color.WHITE);
                        positiveButton.setLayoutParams(positiveButtonLL);
                    }
                }

            });

            // The list and its click handler are set only when the notice data holds files.
            if (BraratorLocataireManager.getInstance().getAvisEcheance().getFiles() != null) {

                final BraratorManager manager = BraratorManager.getInstance();
                mListView.setAdapter(new EcheanceAdapter(getActivity(), BraratorLocataireManager.getInstance().getAvisEcheance().getFiles()));

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The map is replaced on every tap, so only the current contract id is
                        // posted.
                        MyMaturityNotice.this.paramsAv = new HashMap<>();
                        paramsAv.put("idContract",BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                        // The URL appends the tapped file's name, URI-encoded, to COMPANY_URL plus
                        // the getFileData path, and errors go to a handler tagged with this
                        // fragment's TAG.
                        RequestQueue queue = Volley.newRequestQueue(getContext());
                        // The index i is passed as a string to the success handler, together with
                        // the session cookies from BraratorManager.
                        queue.add(new MultipartRequest(Constants.COMPANY_URL+"/ws/soap/getFileData?nameFile="+Uri.encode(BraratorLocataireManager.getInstance().getAvisEcheance().getFiles().get(i).getNom()), manager.getPhpSessId(), manager.getServerId(),
                                NetworkTasks.SuccessResponseForDownloadingGetFiledata(String.valueOf(i), getActivity()),RequestHandler.errorListener(TAG), paramsAv, null, null));
                    }
                });
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Tracking
        SighApplication.getInstance().trackScreenView("Mes avis echeance Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in afterViews.
        EventBus.getDefault().unregister(this);
    }


}
