/*
 * Finishes a registration with an activation code. The typed code is compared, ignoring case, with
 * the security code stored in SharedPrefs. On a match, the stored token and code are sent to the
 * server; otherwise an error message is shown. The answer arrives as a registerUser event: success
 * shows a confirmation and switches to LoginFragment, and failure shows the server's message.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.register_by_code_fragment)
public class RegisterByCodeFragment extends Fragment {
    public static String TAG = "RegisterByCodeFragment";


    @ViewById(R.id.code_edittext)
    EditText codeEditText;

    @ViewById(R.id.message_activation)
    TextView msgError;

    /**
     * Returns the subclass so that the annotated views and clicks are bound.
     */
    public static RegisterByCodeFragment newInstance() {
        return new RegisterByCodeFragment_();
    }

    @AfterViews
    public void afterViews() {
        // The guard avoids a second registration when the view is rebuilt; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.validate)
    public void validateClicked() {

        // The check runs locally before any request, so a mismatch sends nothing and only shows
        // the message.
        if (SharedPrefs.getString(getContext(), SharedPrefs.SECURITY_CODE).equalsIgnoreCase(codeEditText.getText().toString())) {
            Map<String, String> params = new HashMap<>();

            params.put("token", SharedPrefs.getString(getContext(), SharedPrefs.TOKEN));
            // The stored code is sent, not the typed text. For example, stored "AB12" and typed
            // "ab12" match, and "AB12" is sent.
            params.put("code", SharedPrefs.getString(getContext(), SharedPrefs.SECURITY_CODE));
            Volley.newRequestQueue(getContext()).add(NetworkTasks.registerBYCodeUser(params));
        } else {
            msgError.setText("Votre code d'activation n'est pas valide !");
        }

    }



    @Subscribe
    public void onEvent(ApplicationEvents.registerUser event) {

        // Only answers addressed to this fragment's TAG are handled.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                Toast.makeText(getActivity(), "Votre inscription est finalisée. Vous pouvez dès maintenant accéder à votre espace client avec votre email et mot de passe. ", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));
            } else {
                // On failure, the server message carried by the event is shown as is.
                Toast.makeText(getContext(), event.rscMsg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Send a screen view.
        SighApplication.getInstance().trackScreenView("Register By Code Screen");
    }


}
