/*
 * Shows the claim summary: counts of pending and past claims, plus buttons that open the add,
 * monitoring and history screens. afterViews registers with EventBus and calls launchWS. That
 * either runs updateData or, when offline, shows a retry snackbar that calls launchWS again.
 * updateData fetches only lists still null in the manager, and the two completion events hide the
 * progress bars and write the counts read back from the manager. Navigation is done by posting
 * ChangeFragment events, each gated on the cached lists.
 */
package fr.brarator.sigh.fragments;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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
 * The summary screen loads pending and historical claims. Data cached in BraratorLocataireManager is
 * reused, and only missing lists are fetched.
 */
@EFragment(R.layout.claim_fragment)
public class ClaimFragment extends Fragment {

    public static String TAG = "ClaimFragment";

    @ViewById(R.id.my_claims_root_layout)
    public LinearLayout mRootLayout;

    @ViewById(R.id.my_claims_add_new_claim)
    public LinearLayout add_claim_btn;

    @ViewById(R.id.my_claims_monitoring_btn)
    public TextView monitoring_claim;

    @ViewById(R.id.my_claims_history_btn)
    public TextView my_claims_history;

    @ViewById(R.id.historicLayout)
    public LinearLayout historicLayout;

    @ViewById(R.id.pendingLayout)
    public LinearLayout pendingLayout;

    @ViewById(R.id.addClaimProgress)
    public ProgressBar AddClaimProgress;

    @ViewById(R.id.PendingClaimProgress)
    public ProgressBar PendingClaimProgress;

    @ViewById(R.id.historyClaimProgress)
    public ProgressBar historyClaimProgress;

    // One queue for the screen's list requests, stopped when the screen is destroyed.
    private RequestQueue requestQueue;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public ClaimFragment() {
    }

    /**
     * Returns the ClaimFragment_ subclass rather than ClaimFragment itself.
     */
    public static ClaimFragment newInstance() {
        return new ClaimFragment_();
    }

    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_claims_activity_title));
        // onDestroyView stops the listening; the check keeps a second call from registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Loads or displays the claim counts as soon as the views exist.
        launchWS();

    }

    private void launchWS() {
        // When offline, nothing is requested; the indefinite snackbar stays until its retry action
        // runs launchWS again, which re-checks connectivity and may show a new snackbar.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            updateData();

        } else {
            Snackbar snackbar =
                    Snackbar.make(mRootLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.network_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                            launchWS();
                        }
                    }
            );
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.show();

        }
    }

    private void updateData() {
        // Created lazily once and reused across retries, so onDestroy has a single queue to stop.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // Null means the list was never loaded; an empty cached list counts as loaded and only has
        // its count shown, e.g. a cached list of 3 fills the label with 3.
        if (BraratorLocataireManager.getInstance().getClaims() == null) {
            PendingClaimProgress.setVisibility(View.VISIBLE);
            // The add-claim progress is tied to the pending list because AddClaimbtnClicked does
            // nothing until that list is loaded.
            AddClaimProgress.setVisibility(View.VISIBLE);
            requestQueue.add(NetworkTasks.getClaimRequest());
        } else {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests), BraratorLocataireManager.getInstance().getClaims().size()));
        }

        // The history list is checked and fetched independently of the pending one.
        if (BraratorLocataireManager.getInstance().getClaimsHistory() == null) {
            historyClaimProgress.setVisibility(View.VISIBLE);
            requestQueue.add(NetworkTasks.getClaimHistoryRequest());
        } else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests), BraratorLocataireManager.getInstance().getClaimsHistory().size()));
        }

    }

    @Click(R.id.my_claims_add_new_claim)
    public void AddClaimbtnClicked() {
        // Opening the add screen needs the pending list loaded, but an empty list is enough.
        if (BraratorLocataireManager.getInstance().getClaims() != null) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new AddClaimFragment_()));
        }
    }

    @Click(R.id.my_claims_monitoring_btn)
    public void MonitoringClaimClicked() {
        // Monitoring needs at least one pending claim; newInstance(false) selects pending claims,
        // while the history button passes true.
        if ((BraratorLocataireManager.getInstance().getClaims() != null) && (BraratorLocataireManager.getInstance().getClaims().size() > 0))
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(false)));
    }

    @Click(R.id.my_claims_history_btn)
    public void HistoryClaimClicked() {
        if ((BraratorLocataireManager.getInstance().getClaimsHistory() != null) && (BraratorLocataireManager.getInstance().getClaimsHistory().size() > 0))
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(true)));
    }

    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsTaskDone event) {
        // The event carries no data here; the count is read back from the manager, and both
        // progress bars are hidden whatever the outcome.
        PendingClaimProgress.setVisibility(View.GONE);
        AddClaimProgress.setVisibility(View.GONE);

        // A null or empty list shows 0, and the pending layout becomes clickable only when there
        // is at least one claim.
        if ((BraratorLocataireManager.getInstance().getClaims() != null) && (BraratorLocataireManager.getInstance().getClaims().size() > 0)) {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests), BraratorLocataireManager.getInstance().getClaims().size()));
            pendingLayout.setClickable(true);
        } else {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests), 0));
        }

    }

    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsHistoryTaskDone event) {
        historyClaimProgress.setVisibility(View.GONE);

        // Same rule for history: count 0 when null or empty, and clickable only when not empty.
        if ((BraratorLocataireManager.getInstance().getClaimsHistory() != null) && (BraratorLocataireManager.getInstance().getClaimsHistory().size() > 0)) {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests), BraratorLocataireManager.getInstance().getClaimsHistory().size()));
            historicLayout.setClickable(true);
        } else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests), 0));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded registration in afterViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue outlives the view and is stopped only when the fragment itself is destroyed;
        // it is null if no fetch was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the application's analytics under a fixed label.
        SighApplication.getInstance().trackScreenView("Claim Screen");
    }

}
