package fr.brarator.sigh;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.SharedPrefs;
import fr.brarator.stubs.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the real screens against the replacement server of stubs/, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.TextToast.class)
public abstract class AppDriver {

	/** On the app's target (SDK 28) a text toast carries its message view; the host's has none. */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {

		/**
		 * Resource toasts go through the text overload, so they get the message view too.
		 */
		@Implementation
		protected static Toast makeText(Context context, int resId, int duration) {
			return makeText(context, context.getString(resId), duration);
		}

		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView message = new TextView(context);
			// The id a standard toast's message view has, so lookups by it work as on a device.
			message.setId(android.R.id.message);
			message.setText(text);
			toast.setView(message);
			return toast;
		}
	}

	public static final String TENANT = "claire.martin@example.com";
	public static final String PASSWORD = "Claire2024";

	protected StubServer server;
	/** The dashboard activity that the last login opened, to drive its lifecycle. */
	protected ActivityController<DashboardActivity> dashboard;
	private static StubServer running;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port.
		server = StubServer.start(0);
		// settle is static and reaches the current server through this field.
		running = server;
		// The app takes its server address from preferences, so every request reaches this stub.
		SharedPrefs.save(RuntimeEnvironment.getApplication(), Constants.SERVER_VALUE_PREFS, server.url());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// The bus is static: subscribers of this test's screens must not hear the next test's events.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		// With defaultInstance null, EventBus.getDefault builds a fresh bus.
		bus.set(null, null);
	}

	/** Runs the main looper until the value is there (not null, not false). */
	public static <T> T waitFor(Supplier<T> value) {
		// One minute in all before the test fails.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// The looper's clock moves with the real one, so delayed messages come due too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			T v = value.get();
			// A Boolean supplier counts as ready only when it returns true.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
		// Not reached, since fail throws; it is there only so the method compiles.
		return null;
	}

	/** Lets the app's messages settle and its requests to the server come to an end. */
	public static void settle() {
		long start = System.currentTimeMillis();
		long now = start;
		// Waits at least 700 ms in all and 300 ms after the server's last answer, so chained
		// requests can finish.
		while (now - start < 700 || now - running.lastAnswer() < 300) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			now = System.currentTimeMillis();
		}
	}

	protected MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the messages posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Logs in on the form of the login screen that this intent starts; the dashboard's intent. */
	protected Intent signIn(Intent start, String email, String password) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = main.get();
		((TextView) activity.findViewById(R.id.email)).setText(email);
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.email_sign_in_button).performClick();
		// The started intent appears only once the server has answered the login.
		Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
		// The login's clear-task flags end the login activity.
		main.pause().stop().destroy();
		return next;
	}

	/** Logs in on the login screen and opens the dashboard activity as the system would. */
	protected DashboardActivity login(String email, String password) {
		dashboard = Robolectric.buildActivity(DashboardActivity.class, signIn(null, email, password)).setup();
		return dashboard.get();
	}

	protected DashboardActivity login() {
		DashboardActivity dashboard = login(TENANT, PASSWORD);
		// A non-empty user name shows that the dashboard has received its data.
		waitFor(() -> text(dashboard, R.id.userName).length() > 0);
		return dashboard;
	}

	/** The screen shown in the activity's container, once it is of the given type. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
		return (T) waitFor(() -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
			// Waits for the view as well, since a committed fragment may not have created it yet.
			return type.isInstance(f) && f.getView() != null ? f : null;
		});
	}

	public static String text(FragmentActivity activity, int id) {
		View v = activity.findViewById(id);
		// A missing view reads as empty rather than throwing, so waitFor keeps polling.
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** Waits for a toast with this text, then forgets it so that the next one can be told apart. */
	public static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Without the reset, a second toast with the same text would match the old one at once.
		ShadowToast.reset();
	}

	public static void click(FragmentActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps a row of a list as a finger does, for the lists that listen to touches. */
	public static void tapRow(RecyclerView list, int position) {
		View row = waitFor(() -> {
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
			return holder == null ? null : holder.itemView;
		});
		// The row's centre, in the list's coordinates.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// DOWN, then UP 50 ms later at the same point, reads as a tap and not a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** FileProvider keeps the first test's files dir for good; each test has its own. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// Cleared before each test, so FileProvider does not map to an earlier test's files dir.
		Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}
}
