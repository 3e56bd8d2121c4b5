/*
 * Collects a user's registration details, checks them field by field, and on success sends a
 * registration request through Volley; the reply arrives later as an event. The view fields and
 * listeners are wired in the subclass RegistrationFragment_, which newInstance returns. afterViews
 * registers with the default EventBus once views exist, and onDestroyView unregisters.
 * validateClicked builds the request only after isDataValid passes. onEvent keeps only replies
 * whose destination matches TAG, then either posts a fragment change or shows the returned
 * message.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_registration)
public class RegistrationFragment extends Fragment {

    /**
     * Compared case-insensitively with each reply's destination, so only replies addressed to this
     * screen are handled.
     */
    public static String TAG = "RegistrationFragment";

    @ViewById(R.id.registration_lastName)
    EditText edLastName;

    @ViewById(R.id.registration_email)
    EditText edEmail;

    @ViewById(R.id.registration_confirm_email)
    EditText confirmEmail;

    @ViewById(R.id.registration_password)
    EditText edPassword;

    @ViewById(R.id.registration_password_confirmation)
    EditText edPasswordConfirm;

    @ViewById(R.id.registration_reference)
    EditText edContractNumber;

    @ViewById(R.id.registration_terms_of_use)
    CheckBox cbTermsOfUse;

    @ViewById(R.id.registration_dps)
    CheckBox cbDps;

    @ViewById(R.id.registration_accepts_email)
    CheckBox cbOptionEmail;

    @ViewById(R.id.registration_accepts_sms)
    CheckBox cbOptionSms;


    /**
     * Returns the subclass because that is where the view fields and click listeners get bound; a
     * plain RegistrationFragment would leave them null.
     */
    public static RegistrationFragment_ newInstance() {
        return new RegistrationFragment_();
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Registration Screen");
    }

    @AfterViews
    public void afterViews() {
        // The check avoids a second registration if views are rebuilt while the subscription is
        // still active.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with afterViews so no event reaches this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @CheckedChange({R.id.registration_terms_of_use, R.id.registration_dps})
    void checkBoxChecked(CompoundButton buttonView, boolean isChecked) {
        // Restores black text on either required box when it is toggled, undoing the red set by
        // isDataValid; this runs on checking and unchecking alike.
        switch (buttonView.getId()) {
            case R.id.registration_terms_of_use:
                cbTermsOfUse.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case R.id.registration_dps:
                cbDps.setTextColor(getResources().getColor(android.R.color.black));
                break;
        }
    }

    @Click(R.id.registration_validate_btn)
    public void validateClicked() {
        if (isDataValid()) {
            // Random number, last name, email and password are joined with a separator and encoded together
            String s = "@4R30n_";
            // The same rand, with bounds 10000 and 90000, goes both into the encoded string and
            // into its own "rand" field.
            int rand = fr.brarator.library.Tools.randInt(10000, 90000);
            // The confirmation field supplies the password, which isDataValid has already required
            // to equal edPassword; p has the form rand, separator, last name, separator, email,
            // separator, password.
            String p = rand + s + edLastName.getText().toString() + s + edEmail.getText().toString() + s + edPasswordConfirm.getText().toString();
            String encodedParams = fr.brarator.library.Tools.encode(p);
            Map<String, String> params = new HashMap<>();
            params.put("parameters", encodedParams);
            params.put("numContract", edContractNumber.getText().toString());
            params.put("typeContract", "L");
            // Both acceptance flags can be sent as constant "true" because isDataValid fails
            // unless both boxes are checked.
            params.put("isAcceptedTerms", "true");
            params.put("isAcceptedDps", "true");
            // Opt-ins become the strings "true" or "false" through concatenation.
            params.put("optinEmail", "" + cbOptionEmail.isChecked());
            params.put("optinSms", "" + cbOptionSms.isChecked());
            params.put("rand", "" + rand);

            // A new request queue is created on every valid click; this method does not wait for
            // the outcome, which onEvent handles.
            Volley.newRequestQueue(getContext()).add(NetworkTasks.registerUser(params, getContext()));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time: contract number, last name, email, email match, password rules, password match, then
     * both required boxes.
     */
    private Boolean isDataValid() {

        // Fewer than 4 characters fails, so "123" is refused and "1234" passes; the length test
        // alone already covers the empty case.
        if (TextUtils.isEmpty(edContractNumber.getText().toString()) || edContractNumber.getText().length() < 4) {

            edContractNumber.setError(getString(R.string.Mob_error_please_enter_a_valid_reference));
            return false;
        }

        if (TextUtils.isEmpty(edLastName.getText().toString())) {

            edLastName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_last_name));
            return false;
        }

        if (!Tools.isEmailValid(edEmail.getText().toString())) {

            edEmail.setError(getString(R.string.Mob_error_please_enter_a_valid_email));
            return false;
        }

        if (!edEmail.getText().toString().equalsIgnoreCase(confirmEmail.getText().toString())) {

            Toast.makeText(getContext(), "Les deux adresses mail ne sont pas identiques !", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Tools.isPasswordValid(edPassword.getText().toString())) {

            edPassword.setError(getString(R.string.Mob_error_please_enter_a_valid_password));
            return false;
        }

        if (!edPassword.getText().toString().equals(edPasswordConfirm.getText().toString())) {

            Toast.makeText(getContext(), "Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite dans votre nom, prénom ou adresse mail.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Unchecked required boxes are flagged by red text rather than setError; checkBoxChecked
        // turns it black again.
        if (!cbTermsOfUse.isChecked()) {

            cbTermsOfUse.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            return false;
        }

        if (!cbDps.isChecked()) {

            cbDps.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            return false;
        }

        return true;
    }

    @Subscribe
    public void onEvent(ApplicationEvents.registerUser event) {
        // Replies addressed to other screens are ignored.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                // On success the host is asked, through EventBus, to switch to
                // RegisterByCodeFragment.
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegisterByCodeFragment.newInstance()));
                Log.d("ok", "go to app");
            } else
                Toast.makeText(getContext(), event.rscMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
