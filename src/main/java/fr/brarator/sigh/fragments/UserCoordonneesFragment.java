/*
 * Shows the tenant's name, email, avatar and home, work and mobile phone numbers, and lets the
 * numbers be edited and sent to the server. Numbers are shown in read-only TextViews with a space
 * after every two characters; the matching EditTexts stay hidden until an updateUserInfoTaskDone
 * event without success switches the screen into edit mode, filled with the numbers loaded at
 * start. The validate button sends the edited numbers and switches back to the text views. Results
 * come back as EventBus events addressed to TAG, so the fragment registers in afterView and
 * unregisters in onDestroyView.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.TenantModel;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.NetworkUtils;
import fr.brarator.sigh.utils.PicassoCircleTransform;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_coordonnees)
public class UserCoordonneesFragment extends Fragment {

    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.validateInfo)
    public Button validateInfo;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    @ViewById(R.id.imgUser)
    public ImageView imgUser;
    @ViewById(R.id.userMail)
    public TextView userMail;
    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.domicileValueText)
    public TextView domicileTextView;
    @ViewById(R.id.bureauValueText)
    public TextView bureauTextView;
    @ViewById(R.id.mobileValueText)
    public TextView mobileTextView;
    @ViewById(R.id.domicileValue)
    public EditText domicileValue;
    @ViewById(R.id.bureauValue)
    public EditText bureauValue;
    @ViewById(R.id.mobileValue)
    public EditText mobileValue;
    @ViewById(R.id.userCoordoneesRoot)
    public LinearLayout aRootView;

    /**
     * Events are handled only when their destination equals this value, ignoring case.
     */
    public static String TAG = "UserCoordonneesFragment";
    /**
     * The numbers as loaded from the tenant; they refill the edit fields whenever edit mode is
     * entered and are not changed after a successful send.
     */
    private String homeNumber;
    private String bureauNumber;
    private String mobileNumber;

    @AfterViews
    public void afterView() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_contacts_activity_title));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TenantModel tenantModel = BraratorLocataireManager.getInstance().getTenant();
        // Without a tenant, every number reads as not specified and the name, email and avatar
        // keep their layout defaults.
        if (tenantModel != null) {
            userName.setText(tenantModel.getCivility() + " " + tenantModel.getFirstName() + " " + tenantModel.getLastName());
            userMail.setText(tenantModel.getEmail());

            // The avatar path is appended to Constants.COMPANY_URL; if loading fails, the default
            // user drawable is shown instead.
            Picasso.with(getContext()).load(Constants.COMPANY_URL + tenantModel.getAvatarUrl())
                    .error(getResources().getDrawable(R.drawable.utilisateur))
                    .transform(new PicassoCircleTransform()).transform(new PicassoCircleTransform())
                    .into(imgUser);

            homeNumber = tenantModel.getHomePhone();
            bureauNumber = tenantModel.getWorkPhone();
            mobileNumber = tenantModel.getMobilePhone();

            // An empty or null number shows the not-specified text instead of a blank.
            if (homeNumber != null && !homeNumber.equals("")) {
                domicileTextView.setText(addSeparator(homeNumber));
            } else {
                domicileTextView.setText(getString(R.string.Mob_not_specified));
            }

            if (bureauNumber != null && !bureauNumber.equals("")) {
                bureauTextView.setText(addSeparator(bureauNumber));
            } else {
                bureauTextView.setText(getString(R.string.Mob_not_specified));
            }

            if (mobileNumber != null && !mobileNumber.equals("")) {
                mobileTextView.setText(addSeparator(mobileNumber));
            } else {
                mobileTextView.setText(getString(R.string.Mob_not_specified));
            }

        } else {
            domicileTextView.setText(getString(R.string.Mob_not_specified));
            bureauTextView.setText(getString(R.string.Mob_not_specified));
            mobileTextView.setText(getString(R.string.Mob_not_specified));
        }


        // Edit fields start hidden, so only the formatted text views show until edit mode is
        // entered.
        domicileValue.setVisibility(View.INVISIBLE);
        bureauValue.setVisibility(View.INVISIBLE);
        mobileValue.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        // No tenant, no contract to check; afterView shows every number as not specified then.
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            return;
        }
        updateProgress.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Sends the id of the contract at the stored spinner position; the outcome arrives later
        // as an EventBus event, which hides the progress bar.
        requestQueue.add(NetworkTasks.checkUpdateContactInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        RequestHandler.stopWhenFinished(requestQueue);

    }

    @Click(R.id.validateInfo)
    public void validateUserInfo() {
        // When offline, nothing changes on screen except the snackbar, so the edits stay in place.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            // The screen returns to read-only mode before the reply arrives; a failed reply in the
            // updateUserInfoTaskDone handler switches it back to edit mode.
            validateInfo.setVisibility(View.GONE);
            updateInfo.setVisibility(View.VISIBLE);
            updateProgress.setVisibility(View.VISIBLE);
            domicileValue.setEnabled(false);
            bureauValue.setEnabled(false);
            mobileValue.setEnabled(false);
            domicileValue.setVisibility(View.INVISIBLE);
            domicileTextView.setVisibility(View.VISIBLE);
            domicileTextView.setText(addSeparator(domicileValue.getText().toString()));
            bureauValue.setVisibility(View.INVISIBLE);
            bureauTextView.setVisibility(View.VISIBLE);
            bureauTextView.setText(addSeparator(bureauValue.getText().toString()));
            mobileValue.setVisibility(View.INVISIBLE);
            mobileTextView.setVisibility(View.VISIBLE);
            mobileTextView.setText(addSeparator(mobileValue.getText().toString()));
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            HashMap<String, String> wsParams = new HashMap<String, String>();
            wsParams.put("phone", domicileValue.getText().toString());
            wsParams.put("mobilePhone", mobileValue.getText().toString());
            wsParams.put("workPhone", bureauValue.getText().toString());
            // Spaces added by addSeparator are stripped before sending, so the server gets plain
            // digits.
            requestQueue.add(NetworkTasks.updateUserInfo(domicileValue.getText().toString().replaceAll(" ", ""), mobileValue.getText().toString().replaceAll(" ", ""), bureauValue.getText().toString().replaceAll(" ", "")));
            RequestHandler.stopWhenFinished(requestQueue);
        } else {
            NetworkUtils.showNetworkSnackBar(aRootView);
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone e) {
        // The filter lets other screens use the same event type without this one reacting.
        if (e.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);
            if (e.success) {
                Toast.makeText(getContext(), R.string.update_data_done, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.update_data_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.updateUserInfoTaskDone e) {
        // Success only reports that the update is under way; failure restores edit mode.
        if (e.destination.equalsIgnoreCase(TAG)) {
            if (e.success) {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                updateProgress.setVisibility(View.GONE);
            } else {
                updateProgress.setVisibility(View.GONE);
                // Each field is refilled with the number loaded at start, not with what the user
                // last typed.
                domicileValue.setText(homeNumber);
                domicileTextView.setVisibility(View.INVISIBLE);
                domicileValue.setVisibility(View.VISIBLE);
                bureauValue.setText(bureauNumber);
                bureauTextView.setVisibility(View.INVISIBLE);
                bureauValue.setVisibility(View.VISIBLE);
                mobileValue.setText(mobileNumber);
                mobileTextView.setVisibility(View.INVISIBLE);
                mobileValue.setVisibility(View.VISIBLE);
                domicileValue.setEnabled(true);
                bureauValue.setEnabled(true);
                mobileValue.setEnabled(true);
                validateInfo.setVisibility(View.VISIBLE);
                updateInfo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds a space after every character at an odd index, so "0612345678" becomes "06 12 34 56 78
     * " with a trailing space, and "123" becomes "12 3"; null or empty input gives an empty
     * string.
     */
    private String addSeparator(String number) {
        String returnString = "";

        if (!TextUtils.isEmpty(number)) {
            for (int i = 0; i < number.length(); i++) {
                char c = number.charAt(i);
                returnString += c;
                if (i % 2 != 0) {
                    returnString += " ";
                }
            }
        }

        return returnString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in afterView so no event reaches the fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        SighApplication.getInstance().trackScreenView("User Coordonnees Screen");

    }
}
