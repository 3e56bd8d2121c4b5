/*
 * Runs the tenant sign-in screen. afterViews registers the fragment on the EventBus and as the
 * network listener, refills remembered credentials and starts fingerprint authentication. It also
 * queues the client list request and reveals the form after a delay, and the NetworkTaskDone event
 * then fills the server list used by the server switch dialog. attemptLogin checks the form and
 * starts an Authenticate task; mAuthTask blocks a second attempt until onAuthenticationResponse
 * clears it and, on "success", stores remembered credentials and opens the dashboard. A
 * goToDashboard event replays attemptLogin, and onDestroyView undoes the registrations made in
 * afterViews.
 */
package fr.brarator.sigh.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.utils.network.Authenticate;
import fr.brarator.library.utils.network.NetworkProcess;
import fr.brarator.library.utils.network.NetworkResponseListener;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ClientModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.FingerprintHandler;
import fr.brarator.sigh.utils.SharedPrefs;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A login screen that offers login via email/password.
 */
@EFragment(R.layout.activity_login)
public class LoginFragment extends Fragment implements NetworkResponseListener {
    public static final String KEY_NAME = "tenant";
    /**
     * Destination name matched against NetworkTaskDone events to pick out the ones meant for this
     * screen.
     */
    public static String TAG = "LoginFragment";

    @ViewById(R.id.email)
    public EditText mEmailView;

    @ViewById(R.id.activity_login_root)
    public LinearLayout mRootLayout;

    @ViewById(R.id.password)
    public EditText mPasswordView;

    @ViewById(R.id.email_sign_in_button)
    public Button btn_login;

    @ViewById(R.id.login_progress)
    public ProgressBar mProgressView;

    @ViewById(R.id.email_login_form)
    public LinearLayout login_form;

    @ViewById(R.id.server_switch)
    public TextView mServerSwitch;

    @ViewById(R.id.app_version)
    public TextView mVersion;

    @ViewById(R.id.logo)
    ImageView logo;

    @ViewById(R.id.remember_me)
    CheckBox rememberMeCheckBox;

    @ViewById(R.id.mdp_oublie_text)
    TextView forgetMdpText;

    @ViewById(R.id.identifiant_oublie_text)
    TextView forgetIdentifiant;

    @ViewById(R.id.has_code_text)
    TextView hasCodeText;

    /**
     * Loaded clients and their names are built together in the same order, so a dialog index
     * selects the matching client. Both stay null until the client list event has arrived.
     */
    private ArrayList<ClientModel> models;
    private ArrayList<String> serverNames;

    @ViewById(R.id.progress_layout)
    public LinearLayout progress;

    /**
     * Delay in milliseconds before the login form is shown and animated.
     */
    public final int SPLASH_DISPLAY_LENGTH = 1500;

    /**
     * Running login task; non-null while a login attempt is in progress.
     */
    private Authenticate mAuthTask = null;
    private Activity mMainActivity;
    private FingerprintHandler fingerprintHandler;


    public static LoginFragment_ newInstance() {
        return new LoginFragment_();
    }

    @AfterViews
    public void afterViews() {
        // afterViews runs again each time the view is recreated, and EventBus refuses a second
        // registration of the same subscriber, hence the check; onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes this fragment the receiver of onAuthenticationResponse; the listener is cleared in
        // onDestroyView.
        NetworkProcess.setNetworkListener(this);

        underlineText("Identifiants oubli\u00e9s ?", forgetIdentifiant);
        underlineText("Mot de passe oubli\u00e9 ?", forgetMdpText);
        underlineText("J'ai un code", hasCodeText);

        //Get last user pref
        if(SharedPrefs.getBoolean(getContext(), SharedPrefs.IS_USER_REMEMBERED, false)) {
            // Restores the credentials saved by onAuthenticationResponse when remember-me was on.
            // Fingerprint authentication starts only when the device has enrolled fingerprints,
            // and its handler is stopped in onDestroyView.
            mEmailView.setText(SharedPrefs.getString(getContext(), SharedPrefs.LOGIN));
            mPasswordView.setText(SharedPrefs.getString(getContext(), SharedPrefs.PASS));
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintHandler = new FingerprintHandler(getActivity());
                fingerprintHandler.startAuth(fingerprintManager, null);
            }
        }
        // Queues the client list request on a new Volley queue; onEvent(NetworkTaskDone) later
        // reads the resulting clients from the manager.
        Volley.newRequestQueue(getContext()).add(NetworkTasks.getClientsRequest());

        rememberMeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once on each toggle; onAuthenticationResponse reads this flag to decide
                // whether to store the credentials.
                SharedPrefs.save(getContext(), SharedPrefs.IS_USER_REMEMBERED, isChecked);
            }
        });
        mMainActivity = getActivity();
        mVersion.setText(getResources().getString(R.string.version_app) + " 1.2.0");


        // Delays the reveal of the form by SPLASH_DISPLAY_LENGTH. The activity check skips the
        // animation if the fragment was detached during the wait.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (getActivity() != null) {
                    login_form.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up);
                    logo.startAnimation(animation);
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                    login_form.startAnimation(animation);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations of afterViews, so events and authentication responses no longer
        // reach a fragment without views.
        EventBus.getDefault().unregister(this);
        NetworkProcess.setNetworkListener(null);
        if (fingerprintHandler != null) {
            fingerprintHandler.stopAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SighApplication.getInstance().trackScreenView("Login Screen");
    }

    @Click(R.id.email_sign_in_button)
    protected void btnLoginClicked() {
        mVersion.setVisibility(View.GONE);

        attemptLogin();
    }

    @Click(R.id.inscription)
    protected void inscriptionClicked() {
        // Built from the current COMPANY_URL, so the link follows the server chosen in the switch
        // dialog.
        String url = Constants.COMPANY_URL + "/site/connexionlocataire/inscription";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click(R.id.has_code_text)
    protected void clickHasCode() {
        // Asks the hosting screen, through the bus, to replace this fragment with the code
        // registration form.
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegisterByCodeFragment.newInstance()));
    }

    @Click(R.id.mdp_oublie_text)
    protected void clickMDPForget() {
        String url = Constants.COMPANY_URL + "/site/connexionlocataire/motdepasseoublie";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click(R.id.identifiant_oublie_text)
    protected void identifiantForget() {
        String url = Constants.COMPANY_URL + "/site/connexionlocataire/identifiantoublie";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Lists serverNames with the saved position (default 0) preselected. Picking one rewrites the
     * global COMPANY_URL used by the next login and by the help links, and saves both the position
     * and the URL in the preferences.
     */
    @Click(R.id.server_switch)
    protected void switchServer() {
        //get selected index
        new MaterialDialog.Builder(getActivity())
                .title(R.string.switch_server)
                .items(serverNames)
                .itemsCallbackSingleChoice(SharedPrefs.getInt(getActivity(), Constants.SERVER_POSITION_PREFS, 0), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, final int which, CharSequence text) {
                        mServerSwitch.setText(text);
                        Constants.COMPANY_URL = models.get(which).getRefurl();
                        SharedPrefs.save(getActivity(), Constants.SERVER_POSITION_PREFS, which);
                        SharedPrefs.save(getActivity(), Constants.SERVER_VALUE_PREFS, models.get(which).getRefurl());

                        // Choosing the first or the fourth name fills the form with fixed
                        // accounts. The fourth name is only read when the first did not match, and
                        // that read throws if fewer than four names were loaded.
                        if (text.equals(serverNames.get(0))) {
                            mEmailView.setText("test.account@example.com");
                            mPasswordView.setText("<TEST_PASSWORD>");
                        } else if (text.equals(serverNames.get(3))) {
                            mEmailView.setText("sandbox.account@example.com");
                            mPasswordView.setText("<SANDBOX_PASSWORD>");
                        }

                    // Returning true accepts the choice.
                    return true;
                   }
                })
                .positiveText(R.string.Mob_ok)
                .show();
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // An attempt is already running; the response handler clears mAuthTask.
        if (mAuthTask != null) {
            return;
        }

        if (mEmailView != null && mPasswordView != null) {
            // Reset errors.
            mEmailView.setError(null);
            mPasswordView.setError(null);

            // Store values at the time of the login attempt.
            String email = mEmailView.getText().toString();
            String password = mPasswordView.getText().toString();

            // Checks run password first, then email, so when both fields fail the email field gets
            // the focus. For example, with both fields empty, focusView ends as mEmailView.
            boolean cancel = false;
            View focusView = null;

            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(password)) {
                mPasswordView.setError(getString(R.string.Mob_error_field_required));
                focusView = mPasswordView;
                cancel = true;
            }

            if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
                mPasswordView.setError(getString(R.string.Mob_error_invalid_password));
                focusView = mPasswordView;
                cancel = true;
            }

            // Check for a valid email address.
            if (TextUtils.isEmpty(email)) {
                mEmailView.setError(getString(R.string.Mob_error_field_required));
                focusView = mEmailView;
                cancel = true;
            } else if (!isEmailValid(email)) {
                mEmailView.setError(getString(R.string.Mob_error_invalid_email));
                focusView = mEmailView;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Show a progress spinner, and kick off a background task to
                // perform the user login attempt.
                BraratorLocataireManager.getInstance().clear();
                // The shared manager is cleared just before this, so no data from an earlier
                // session survives into the new login. The progress views replace the form until
                // the response arrives.
                showProgress(true);
                // The task reports back to this fragment through onAuthenticationResponse, using
                // the URL, email and password read above.
                mAuthTask = new Authenticate(this, Constants.COMPANY_URL, email, password);
                mAuthTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    public void showProgress(final boolean show) {
        //Null Check
        if (getActivity() == null) {
            return;
        }

        // The progress bar and progress layout are shown exactly when the form is hidden, and the
        // reverse.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        login_form.setVisibility(show ? View.GONE : View.VISIBLE);
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean isEmailValid(String email) {
        return true;
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }

    @Subscribe
    public void onEvent(ApplicationEvents.goToDashboard event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                attemptLogin();
            }
        });
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Names are appended in the order of models, which keeps dialog indexes in step with
        // models.get(which).
        if (event.destination.equalsIgnoreCase(TAG)) {
            models = BraratorLocataireManager.getInstance().getClientsListModel();
            serverNames = new ArrayList<>();
            for (ClientModel model : models) {
                serverNames.add(model.getName());
            }
        }
    }

    @Override
    public void onAuthenticationResponse(String response) {
        //Null Check
        if (getActivity() == null) {
            return;
        }

        // The response may come after the fragment has left its activity, hence the check above.
        // Any response other than "success" only restores the form and allows a new attempt.
        showProgress(false);
        mAuthTask = null;

        if (response.equals("success")) {
            // Credentials are taken from the fields as they are now, and only when remember-me is
            // on.
            if (SharedPrefs.getBoolean(getContext(), SharedPrefs.IS_USER_REMEMBERED, false)) {
                SharedPrefs.save(getContext(), SharedPrefs.PASS, mPasswordView.getText().toString());
                SharedPrefs.save(getContext(), SharedPrefs.LOGIN, mEmailView.getText().toString());
            }

            //Open Dashboard Activity
            Intent intent = new Intent(getContext(), DashboardActivity.class);
            // The flags start a fresh task, so the login screen is not left behind the dashboard.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Started by an NFC tag: the dashboard opens the preset claim form.
            intent.putExtra(Constants.COME_FROM_NFC_INTENT, NfcAdapter.ACTION_TAG_DISCOVERED.equals(getActivity().getIntent().getAction()));
            getActivity().startActivity(intent);
        }
    }

    private void underlineText(String text, TextView view) {
        // The underline spans the whole text, from 0 to its length.
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        view.setText(content);
    }
}
