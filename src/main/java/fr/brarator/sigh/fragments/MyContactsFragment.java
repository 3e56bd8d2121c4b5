/*
 * Shows three buttons that lead to the caretaker, agency and manager contact details, and makes
 * sure the contacts are loaded. When the views are ready it sets the tab title and subscribes to
 * the EventBus. If BraratorLocataireManager holds no contact model yet, it also shows a progress
 * bar and queues a getContacts request. The progress bar is hidden again when a
 * GetContactsTaskDone event arrives. Each button, when the device is online, opens a
 * ContactDetailsFragment_ set to one profile string through a ChangeFragment event; when offline
 * it shows a network snackbar instead.
 */
package fr.brarator.sigh.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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

@EFragment(R.layout.fragment_my_contacts)
public class MyContactsFragment extends Fragment {

    @ViewById(R.id.my_contacts_caretaker_btn)
    public Button caretaker;

    @ViewById(R.id.my_contacts_agency_btn)
    public Button agency;

    @ViewById(R.id.my_contacts_manager_btn)
    public Button manager;

    @ViewById(R.id.myContactsRoot)
    public CoordinatorLayout mRootView;

    @ViewById(R.id.dash_progress)
    public LinearLayout dash_progress;

    @AfterViews
    public void loadContactData() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_contact_details));
        // The guard prevents a second registration when the views are rebuilt while the fragment
        // is still subscribed.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Once a contact model is stored, later visits skip both the request and the progress bar.
        if (BraratorLocataireManager.getInstance().getContactModel() == null) {
            dash_progress.setVisibility(View.VISIBLE);
            Volley.newRequestQueue(getContext()).add(NetworkTasks.getContacts());
        }
    }

    @Click(R.id.my_contacts_caretaker_btn)
    public void goToCaretakerContact() {
        if(NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            // The three click handlers differ only in this profile string: "caretaker", "agency"
            // or "manager".
            contactDetailsFragment.setUserProfile("caretaker");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));
        }else
            NetworkUtils.showNetworkSnackBar(mRootView);
    }

    @Click(R.id.my_contacts_agency_btn)
    public void goToAgencyContact() {
        if(NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            contactDetailsFragment.setUserProfile("agency");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));
        }else
            NetworkUtils.showNetworkSnackBar(mRootView);
    }

    @Click(R.id.my_contacts_manager_btn)
    public void goToManagerContact() {
        if(NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            contactDetailsFragment.setUserProfile("manager");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));
        }else
            NetworkUtils.showNetworkSnackBar(mRootView);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.GetContactsTaskDone event) {
        // The event's content is not read, so the progress bar is hidden whatever the outcome of
        // the request.
        dash_progress.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes when paused, so a contacts result that arrives while the fragment is paused
        // is not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SighApplication.getInstance().trackScreenView("Mes Contacts Screen");
    }
}
