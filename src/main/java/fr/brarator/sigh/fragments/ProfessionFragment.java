/*
 * Shows the current tenant's professional details and lets the tenant ask to change them.
 * afterViews registers on the EventBus, fills two spinners from the categories and contract types
 * held by BraratorLocataireManager, and writes the tenant's name, avatar and employer data into
 * the labels. The update button sends a check request for the selected contract. Its answer
 * arrives as an updatProfessionInfoTaskDone event, which either moves to MyInfoFragment_ or opens
 * the edit form. Confirming the form sends the two spinner ids, stored by the spinner listeners,
 * together with the typed fields, and its answer comes back through the same event handler.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import fr.brarator.sigh.models.SocioProfessionalCategoryModel;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.models.TypeEmployementContractModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.PicassoCircleTransform;
import fr.brarator.sigh.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_info)
public class ProfessionFragment extends Fragment {
    /**
     * Compared case-insensitively with each event's destination, so this fragment acts only on
     * answers addressed to it.
     */
    public static String TAG = "ProfessionFragment";

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.userMail)
    public TextView userMail;

    @ViewById(R.id.numAllocataireValue)
    public TextView numAllocataireValue;

    @ViewById(R.id.numAllocataire)
    public TextView numAllocataire;

    @ViewById(R.id.organiseCafValue)
    public TextView organiseCafValue;

    @ViewById(R.id.organiseCaf)
    public TextView organiseCaf;

    @ViewById(R.id.employer)
    public TextView employer;

    @ViewById(R.id.employerValue)
    public TextView employerValue;

    @ViewById(R.id.imgUser)
    public ImageView imgUser;

    @ViewById(R.id.type_contrat_label)
    public TextView typeContrat;

    @ViewById(R.id.typeContratvalue)
    public TextView typeContratValue;

    /**
     * Its selection listener keeps idSocioProCategory in step with the chosen item.
     */
    @ViewById(R.id.profesional_situaltion_spinner)
    public Spinner professionalSituation;

    /**
     * Its selection listener keeps idTypeEmployementContract in step with the chosen item.
     */
    @ViewById(R.id.type_contract_spinner)
    public Spinner contractType;

    /**
     * Edit form: onEvent shows it after a failed answer, and cancelClicked hides it again.
     */
    @ViewById(R.id.updateFormLayout)
    public RelativeLayout container;

    @ViewById(R.id.updateBillingInfo)
    public Button updateBtn;


    //bottom fields

    @ViewById(R.id.employerEdit)
    public EditText employeurEdit;

    @ViewById(R.id.proffesionEdit)
    public EditText professionEdit;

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

    /**
     * Shown while the check request from updateProfesion runs; onEvent hides it.
     */
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    /**
     * Shown while the confirm request runs; onEvent hides it.
     */
    @ViewById(R.id.layout_progress)
    public LinearLayout load_progress;


    /**
     * Parsed from the selected category's string id. It stays 0 until the spinner reports a
     * selection, and that 0 is what confirmationUpdateClicked would send.
     */
    int idSocioProCategory;
    int idTypeEmployementContract;


    /**
     * Runs once the views are bound, which happens again each time the view is recreated.
     */
    @AfterViews
    public void afterViews() {
        // The guard avoids a second registration when the view is rebuilt without onDestroyView
        // having run in between.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_profession));

        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

        employer.setVisibility(View.VISIBLE);
        employerValue.setVisibility(View.VISIBLE);
        typeContrat.setVisibility(View.VISIBLE);
        typeContratValue.setVisibility(View.VISIBLE);

        // The CAF labels are reused for this screen: organiseCaf now titles the employer nature
        // value and numAllocataire titles the profession value.
        organiseCaf.setText(getString(R.string.Mob_profession));
        numAllocataire.setText(getString(R.string.Mob_professional_situation));
        updateBtn.setVisibility(View.VISIBLE);

        // Any exception while filling the screen is only printed. Fields set before it keep their
        // values, and the rest keep their layout text.
        try {
            final ArrayList<SocioProfessionalCategoryModel> list = BraratorLocataireManager.getInstance().getCategories();
            ArrayAdapter<SocioProfessionalCategoryModel> adp = new ArrayAdapter<SocioProfessionalCategoryModel>(getContext(), android.R.layout.simple_spinner_item, list);
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            professionalSituation.setAdapter(adp);
            professionalSituation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Runs on each selection after afterViews has returned, so the surrounding try
                    // does not cover this parse.
                    idSocioProCategory = Integer.parseInt(list.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            final ArrayList<TypeEmployementContractModel> listContract = BraratorLocataireManager.getInstance().getTypeContracts();
            ArrayAdapter<TypeEmployementContractModel> contractTypeAdapter = new ArrayAdapter<TypeEmployementContractModel>(getContext(), android.R.layout.simple_spinner_item, listContract);
            contractTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            contractType.setAdapter(contractTypeAdapter);
            contractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    idTypeEmployementContract = Integer.parseInt(listContract.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            if (tenant != null) {
                // Built as "civility lastName firstName", joined by single spaces.
                userName.setText(tenant.getCivility() + " " + tenant.getLastName() + " " + tenant.getFirstName());
                userMail.setText(tenant.getEmail());

                // Loads the avatar from COMPANY_URL followed by the tenant's avatar path, cropped
                // by PicassoCircleTransform. The utilisateur drawable is shown if loading fails.
                Picasso.with(getContext())
                        .load(Constants.COMPANY_URL + tenant.getAvatarUrl())
                        .error(getResources().getDrawable(R.drawable.utilisateur))
                        .transform(new PicassoCircleTransform())
                        .transform(new PicassoCircleTransform())
                        .into(imgUser);

            }

            // Employer data is shown only when the employer object and its employer name are both
            // present. Otherwise the three value labels show "not specified", and typeContratValue
            // keeps its layout text.
            if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
                numAllocataireValue.setText(Tools.getProfession(tenant.getEmployer().getTypeContrat()));

                organiseCafValue.setText(tenant.getEmployer().getNature());
                // Looks up the contract label for the employer's contract type id. A null or empty
                // result, including no matching id, shows "not specified".
                if (!TextUtils.isEmpty(getCurrentTypeContract(BraratorLocataireManager.getInstance().getTypeContracts(), tenant.getEmployer().getIdTypeEmployement())))
                    typeContratValue.setText(getCurrentTypeContract(BraratorLocataireManager.getInstance().getTypeContracts(), tenant.getEmployer().getIdTypeEmployement()));
                else
                    typeContratValue.setText(getString(R.string.Mob_not_specified));

                // The full address, when present, goes on the line above the employer name.
                if (tenant.getEmployer().getAdress().getFullAddress() != null)
                    employerValue.setText(tenant.getEmployer().getAdress().getFullAddress() + "\n" + tenant.getEmployer().getEmployer());
                else
                    employerValue.setText(tenant.getEmployer().getEmployer());
            } else {
                numAllocataireValue.setText(getString(R.string.Mob_not_specified));
                organiseCafValue.setText(getString(R.string.Mob_not_specified));
                employerValue.setText(getString(R.string.Mob_not_specified));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Starts the check step. Its answer, handled in onEvent, decides whether the edit form opens.
     */
    @Click(R.id.updateBillingInfo)
    public void updateProfesion() {
        // No tenant, no contract to check; afterViews shows nothing as specified then.
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            return;
        }
        // A new queue is made for each click and handed to RequestHandler.stopWhenFinished.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The contract is picked by the manager's contractPosition index into the tenant's
        // contract list, so that index must be within the list.
        requestQueue.add(NetworkTasks.checkUpdateProfession(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        RequestHandler.stopWhenFinished(requestQueue);
        updateProgress.setVisibility(View.VISIBLE);

    }

    @Click(R.id.update)
    public void confirmationUpdateClicked() {
        load_progress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The three address lines are joined by single spaces even when some are empty. For
        // example "12 rue", "" and "" give "12 rue" followed by two spaces.
        String address = adress1.getText().toString() + " " + adress2.getText().toString() + " " + adress3.getText().toString();
        // Both ids are sent as decimal strings, "0" when no selection was reported.
        params.put("idSocioProCat", "" + idSocioProCategory);
        params.put("idTypeEmploymentContract", "" + idTypeEmployementContract);
        params.put("job", professionEdit.getText().toString());
        params.put("employer", employeurEdit.getText().toString());
        params.put("address", address);
        params.put("zipcode", zipCode.getText().toString());
        params.put("city", ville.getText().toString());
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.updateProfessionInfo(params));
    }


    @Click(R.id.cancel)
    public void cancelClicked() {
        // Restores the state that existed before a failed answer opened the form.
        container.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the answers to both the check request and the confirm request.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.updatProfessionInfoTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // Both progress indicators are hidden whichever request answered.
            load_progress.setVisibility(View.GONE);
            updateProgress.setVisibility(View.GONE);

            if (event.success) {

                // Both success paths return to MyInfoFragment_. Only the toast text depends on
                // updateStep: step 1 shows the update-in-progress string, and any other step shows
                // the request-received message.
                if (event.updateStep == 1) {
                    Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new MyInfoFragment_()));
                } else {
                    Toast.makeText(getContext(), " Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new MyInfoFragment_()));
                }


            } else {
                // A failed answer opens the edit form and hides the update button.
                container.setVisibility(View.VISIBLE);
                updateBtn.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Case-insensitive linear search by id that returns the first match's label. It returns null
     * when no item matches, including when id is null, because equalsIgnoreCase(null) is false.
     */
    private String getCurrentTypeContract(ArrayList<TypeEmployementContractModel> list, String id) {
        for (TypeEmployementContractModel item : list)
            if (item.getId().equalsIgnoreCase(id))
                return item.getLibelle();

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so events no longer reach views that are
        // being released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Send a screen view.
        SighApplication.getInstance().trackScreenView("Profession Screen");
    }
}
