/*
 * Hosts the app's screens as fragments in one container, and starts on the login fragment after
 * loading the saved server address into the shared base URL. Other code asks for a screen change
 * by posting an event on the default EventBus. This activity receives those events between
 * onCreate and onDestroy and defers each one through a Handler to changeFragment or
 * changeFragmentWithTransition. Both methods replace the container's fragment and push a
 * back-stack entry named after the fragment's class. Back pops those entries one at a time and
 * closes the task once none remain.
 */
package fr.brarator.sigh;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.fragments.LoginFragment;
import fr.brarator.sigh.models.FragmentTrasitionModel;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.Logr;
import fr.brarator.sigh.utils.SharedPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {


	private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
	private String TAG = "MainActivity";
	private Toolbar appBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SighApplication application = (SighApplication) getApplication();

		// Subscriber methods get events only while registered; onDestroy undoes this.
		EventBus.getDefault().register(this);

		appBar = (Toolbar) findViewById(R.id.toolbar);
		// The first screen is login, so the toolbar starts hidden; changeFragment shows or hides
		// it later.
		appBar.setVisibility(View.GONE);
		// Runs before the login fragment is attached, so later screens see the saved server value,
		// or the default if none was stored.
		Constants.COMPANY_URL = SharedPrefs.getString(this, "server_value_prefs", Constants.COMPANY_URL);
		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// This first replace adds no back-stack entry, so with only login showing, back takes the
		// finishAffinity branch.
		fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
		fragmentTransaction.commitAllowingStateLoss();

	}

	// Intentionally does not save any state
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The match is a substring test on text like "class fr.brarator.sigh.fragments.LoginFragment",
	 * so any class whose name contains one of the three words also hides the toolbar.
	 */
	public void changeFragment(Fragment fragment) {
		// The toolbar is hidden on the login and registration screens
		if (fragment.getClass().toString().contains("LoginFragment") || fragment.getClass().toString().contains("RegistrationFragment")
				|| fragment.getClass().toString().contains("RegisterByCodeFragment")) {
			appBar.setVisibility(View.GONE);
		}
		else {
			appBar.setVisibility(View.VISIBLE);
		}

		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frameContainer, fragment);
		fragmentTransaction.addToBackStack(fragment.getClass().getName());

		fragmentTransaction.commitAllowingStateLoss();


	}

	@Override
	public void onBackPressed() {
		// Example: login, then A, then B gives two entries; two presses return to login and a
		// third closes the task.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

			getSupportFragmentManager().popBackStack();
		}
		else {
			finishAffinity();

		}


	}

	/**
	 * Each model pairs a view with the transition name it shares with the incoming fragment;
	 * unlike changeFragment, this leaves the toolbar as it is and uses plain commit.
	 */
	public void changeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> transitions) {
		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frameContainer, fragment);
		fragmentTransaction.addToBackStack(fragment.getClass().getName());

		for (FragmentTrasitionModel fragmentTrasitionModel : transitions) {
			fragmentTransaction.addSharedElement(fragmentTrasitionModel.getView(), fragmentTrasitionModel.getTransitionName());
		}
		fragmentTransaction.commit();
	}

	@Subscribe
	public void onEvent(ApplicationEvents.ChangeFragment event) {

		// With the default thread mode this runs on the posting thread; the Handler made there
		// queues the change for a later pass of that thread's Looper, so that thread must have
		// one.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				changeFragment(event.fragment);

			}

		});

	}

	@Subscribe
	public void onEvent(ApplicationEvents.ChangeFragmentWithTransition event) {

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				changeFragmentWithTransition(event.fragment, event.transitions);

			}

		});

	}

	@Override
	protected void onDestroy() {
		if (getApplicationContext() != null) {
			super.onDestroy();
		}
		Logr.i(TAG, "*****onDestroy*****");
		// Stops event delivery to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
