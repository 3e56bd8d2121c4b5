/*
 * Shows and edits the tenant's notification choices for email and SMS. `afterViews` sets the
 * title, registers on EventBus and checks each box when the tenant's stored value is "1". "Update"
 * unlocks the boxes. "Validate" locks them, turns them into 1/0 and sends them when online. The
 * `NetworkTaskDone` reply for `TAG` either writes the values back into the cached tenant or
 * reports why not.
 */
package fr.brarator.sigh.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_parametre)
public class ParametreFragment extends Fragment {

    public static String TAG = ParametreFragment.class.getSimpleName();
    @ViewById(R.id.parametreRootView)
    public RelativeLayout mRootView;
    @ViewById(R.id.mailCheck)
    public CheckBox mailCheck;
    @ViewById(R.id.smsCheck)
    public CheckBox smsCheck;


    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.updateInfo)
    public Button updateInfo;


    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    /**
     * The values last sent, kept so the success handler can copy them into the tenant once the
     * server confirms.
     */
    private int mailValue;
    private int smsValue;

    @AfterViews
    public void afterViews() {

        // Asks the host to show this screen's title in the tab bar.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_settings));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the value "1", compared ignoring case, checks the box; null or any other value
        // leaves it unchecked.
        if (BraratorLocataireManager.getInstance().getTenant().getEmailReception() != null
                && BraratorLocataireManager.getInstance().getTenant().getEmailReception().equalsIgnoreCase("1")) {
            mailCheck.setChecked(true);
        } else mailCheck.setChecked(false);
        if (BraratorLocataireManager.getInstance().getTenant().getSmsReception() != null
                && BraratorLocataireManager.getInstance().getTenant().getSmsReception().equalsIgnoreCase("1")) {
            smsCheck.setChecked(true);
        } else smsCheck.setChecked(false);
    }

    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        // Only unlocks the checkboxes locally; nothing is sent until "Validate".
        smsCheck.setEnabled(true);
        mailCheck.setEnabled(true);
        validateInfo.setVisibility(View.VISIBLE);
        updateInfo.setVisibility(View.GONE);
    }

    @Click(R.id.validateInfo)
    public void validateUserInfo() {
        // When offline the boxes stay editable and the validate button stays shown, so the user
        // can retry.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            validateInfo.setVisibility(View.GONE);
            updateInfo.setVisibility(View.VISIBLE);
            updateProgress.setVisibility(View.VISIBLE);

            smsCheck.setEnabled(false);
            mailCheck.setEnabled(false);
            // Sent as the strings "1" or "0": for example, mail checked and SMS unchecked sends
            // "1" and "0".
            mailValue = mailCheck.isChecked() ? 1 : 0;
            smsValue = smsCheck.isChecked() ? 1 : 0;
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.updateUserParams(mailValue + "", smsValue + ""));
            RequestHandler.stopWhenFinished(requestQueue);
        } else
            NetworkUtils.showNetworkSnackBar(mRootView);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);
            // The cached tenant is updated only on success, so a later `afterViews` reflects the
            // saved choice. `event.update` marks a pending request; anything else is a plain
            // failure.
            if (event.success) {

                Toast.makeText(getContext(), R.string.update_data_done, Toast.LENGTH_SHORT).show();
                BraratorLocataireManager.getInstance().getTenant().setEmailReception(mailValue + "");
                BraratorLocataireManager.getInstance().getTenant().setSmsReception(smsValue + "");
            } else if (event.update) {
                Toast.makeText(getContext(), R.string.Mob_you_already_have_a_claim_in_progress, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.update_data_failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `afterViews`.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Parametre Screen");
    }
}
