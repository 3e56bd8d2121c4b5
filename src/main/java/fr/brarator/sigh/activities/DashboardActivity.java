package fr.brarator.sigh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.R;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.fragments.AddClaimFragment_;
import fr.brarator.sigh.fragments.ClaimFragment;
import fr.brarator.sigh.fragments.DashboardFragment;
import fr.brarator.sigh.fragments.NewsFragment;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the screens reached after login: the dashboard first, then whatever the screens ask for
 * through ChangeFragment. The toolbar menu leads to the screens that no tile opens.
 */
public class DashboardActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// Registered here and unregistered in onDestroy, so events arrive while the activity
		// exists, including while it is paused.
		EventBus.getDefault().register(this);

		// The dashboard is not put on the back stack, so Back from it finishes the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, DashboardFragment.newInstance())
				.commitAllowingStateLoss();

		// The claim form reads the categories from the manager, so they are loaded up front.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		if (getIntent().getBooleanExtra(Constants.COME_FROM_NFC_INTENT, false)) {
			// Started from an NFC tag: the preset claim form opens once the categories are there.
			// The claims are loaded too (on their own queue), for the list that a sent claim opens.
			Volley.newRequestQueue(this).add(NetworkTasks.getClaimRequest());
			// The listener fires for every finished request of this queue, failed ones too. The
			// form opens only once the categories object is set.
			requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
				@Override
				public void onRequestFinished(Request<Object> request) {
					if (BraratorLocataireManager.getInstance().getClaimCategoryModelsObject() != null) {
						Bundle args = new Bundle();
						args.putBoolean(Constants.COME_FROM_NFC_INTENT, true);
						Fragment fragment = new AddClaimFragment_();
						fragment.setArguments(args);
						changeFragment(fragment);
					}
				}
			});
		}
		// The categories are loaded in both cases, NFC start or not.
		requestQueue.add(NetworkTasks.getClaimCategorieRequest());
	}

	public void changeFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frameContainer, fragment);
		// Each screen goes on the back stack, so Back returns to the previous one.
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Subscribe
	public void onEvent(final ApplicationEvents.ChangeFragment event) {
		// Posts the change to a later turn of the posting thread's looper, outside the event
		// dispatch.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				changeFragment(event.fragment);
			}
		});
	}

	/**
	 * 0 stands for the dashboard, which shows the app's own title.
	 */
	@Subscribe
	public void onEvent(ApplicationEvents.ChangeTabTitle event) {
		// A non-zero title is taken as a string resource id.
		getSupportActionBar().setTitle(event.title == 0 ? R.string.app_name : event.title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dashboard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_claims:
				changeFragment(ClaimFragment.newInstance());
				return true;
			case R.id.menu_news:
				changeFragment(NewsFragment.newInstance());
				return true;
			case R.id.menu_poi:
				startActivity(new Intent(this, AddPoiActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Pops the last screen. With none left, the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
		else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
