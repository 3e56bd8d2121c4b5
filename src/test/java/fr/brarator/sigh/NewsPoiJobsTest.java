/*
 * Drives the app through the news list, a news detail, the augmented-reality view of points and
 * the point-of-interest editor, checking screens, dialogs and what the server's store holds. Each
 * test starts from login() of the base class and reads expected values from server.store().
 * Robolectric only records an activity start, so each test reads the recorded Intent and builds
 * the target activity itself. The editor test keeps its ActivityController in the editor field so
 * it can recreate the screen later. The private helpers at the end send touches and count views by
 * their text.
 */
package fr.brarator.sigh;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.places.ui.PlacePickerActivity;

import fr.brarator.sigh.activities.AddPoiActivity;
import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.activities.DetailNewsActivity_;
import fr.brarator.sigh.ar.AugmentedRealityActivity;
import fr.brarator.sigh.fragments.LoginFragment;
import fr.brarator.sigh.fragments.NewsFragment;
import fr.brarator.sigh.fragments.RegistrationFragment;
import fr.brarator.sigh.models.PoiModel;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsPoiJobsTest extends AppDriver {

	@Test
	public void readsTheNewsAndOpensOneAndTheAccountButtons() {
		DashboardActivity dashboard = login();
		shadowOf(dashboard).clickMenuItem(R.id.menu_news);
		screen(dashboard, NewsFragment.class);
		// Expected values come from server.store(), so changing the stored news does not break
		// these checks.
		String first = server.store().news.get(0).s("TITRE");
		waitFor(() -> text(dashboard, R.id.info_text).equals(first));
		RecyclerView list = dashboard.findViewById(R.id.recycler_view);
		// The adapter holds one row per stored news plus two more; with an empty store the count
		// is 2, as noNewsStillListsTheVisits checks.
		assertEquals(server.store().news.size() + 2, list.getAdapter().getItemCount());
		// Scrolling to the last position makes the RecyclerView bind that row, so its view exists
		// to be searched for the visit video title.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		waitFor(() -> has(list, dashboard.getString(R.string.visit_video_title)));
		list.scrollToPosition(1);

		// Tapping row 1 must open the second stored news, news.get(1), as the title and
		// description checks below show.
		tapRow(list, 1);
		// Robolectric only records the started Intent; the detail activity is then built from it
		// by hand.
		Intent detail = waitFor(() -> shadowOf(dashboard).getNextStartedActivity());
		DetailNewsActivity_ news = Robolectric.buildActivity(DetailNewsActivity_.class, detail).setup().get();
		assertEquals(server.store().news.get(1).s("TITRE"), text(news, R.id.titleNews));
		assertEquals(server.store().news.get(1).s("DESCRIPTION"), text(news, R.id.descriptionNews));
		// The picture arrives after the text, so the test waits until the ImageView has a
		// drawable.
		waitFor(() -> news.imgNews.getDrawable() != null);

		click(dashboard, R.id.login);
		screen(dashboard, LoginFragment.class);
		// Back from the login screen returns to the news fragment, whose register button is then
		// checked the same way.
		dashboard.onBackPressed();
		screen(dashboard, NewsFragment.class);
		click(dashboard, R.id.register);
		screen(dashboard, RegistrationFragment.class);
	}

	@Test
	public void noNewsStillListsTheVisits() {
		// Cleared before login, so the news fetch finds nothing.
		server.store().news.clear();
		DashboardActivity dashboard = login();
		shadowOf(dashboard).clickMenuItem(R.id.menu_news);
		RecyclerView list = screen(dashboard, NewsFragment.class).recycler_view;
		// Two rows remain with no news at all; the adapter can still be unset right after the
		// fragment shows, hence the null check.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
	}

	@Test
	public void newsOfflineOffersARetry() {
		DashboardActivity dashboard = login();
		ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept to be put back before the retry; setting null makes
		// getActiveNetworkInfo report no connection.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(dashboard).clickMenuItem(R.id.menu_news);
		screen(dashboard, NewsFragment.class);
		View root = dashboard.getWindow().getDecorView();
		waitFor(() -> has(root, dashboard.getString(R.string.network_error)));

		shadowOf(cm).setActiveNetworkInfo(online);
		ArrayList<View> retry = new ArrayList<>();
		// The retry control is found by its visible text anywhere in the window; get(0) throws if
		// none is shown.
		root.findViewsWithText(retry, dashboard.getString(R.string.network_retry), View.FIND_VIEWS_WITH_TEXT);
		retry.get(0).performClick();
		// Any non-empty header text means the news loaded on the second try.
		waitFor(() -> text(dashboard, R.id.info_text).length() > 0);
	}

	@Test
	public void showsTheDashboardPointsInAugmentedRealityOnceAllowed() {
		DashboardActivity dashboard = login();
		click(dashboard, R.id.dash_view_poi);
		ActivityController<AugmentedRealityActivity> controller = Robolectric.buildActivity(AugmentedRealityActivity.class,
				waitFor(() -> shadowOf(dashboard).getNextStartedActivity())).setup();
		// The camera and the location are asked for first, and nothing shows before they are granted.
		AugmentedRealityActivity first = controller.get();
		ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
		// Three permissions are asked for in one call; their names and request code are reused
		// below to answer it.
		assertEquals(3, asked.requestedPermissions.length);
		settle();
		assertEquals(0, count(first.findViewById(R.id.container), "CineStar\n49.9918996, 8.2833871"));
		// Granting on the application shadow makes permission checks pass, but Robolectric does
		// not call onRequestPermissionsResult itself, so the answer is delivered by hand with
		// three PERMISSION_GRANTED codes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		settle();
		// A rotation recreates the screen; each point is still listed once.
		controller.recreate();
		settle();
		View ar = controller.get().findViewById(R.id.container);
		// Mainz lies at latitude 49.99, longitude 8.28.
		assertEquals(1, count(ar, "CineStar\n49.9918996, 8.2833871"));
		assertEquals(1, count(ar, "Mainz-Kastel\n50.0047573, 8.2848875"));
	}

	@Test
	public void editsThePointsOfInterest() {
		AddPoiActivity poi = openEditor();
		ListView list = poi.findViewById(R.id.activity_poi_recycle_view);
		// Swipe the first row left, then tap its delete button.
		View row = list.getChildAt(0);
		// Down at x=300, a move to 200 and up at 100, at 0, 50 and 100 ms: a 200-pixel swipe to
		// the left that shows the row's delete button.
		touch(list, row, 300, 200, 100);
		ArrayList<View> delete = new ArrayList<>();
		// The delete control is searched for only inside the swiped row, so no other row's button
		// is tapped.
		row.findViewsWithText(delete, poi.getString(R.string.Mob_action_delete), View.FIND_VIEWS_WITH_TEXT);
		delete.get(0).performClick();
		settle();
		// One point fewer: three remain, none labelled "Le Newton".
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(has(list, "Le Newton"));

		MaterialDialog add = dialog(() -> poi.findViewById(R.id.fab).performClick());
		add.getCustomView().findViewById(R.id.select_Poi_from_map).performClick();
		// The recorded intent is kept both to build the picker and to route its answer back to the
		// editor.
		ShadowActivity.IntentForResult pick = shadowOf(poi).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, pick.intent).setup().get();
		// The picker's form is read by position: children 1 and 2 are the latitude and longitude
		// fields, child 3 the confirming control, so reordering that layout breaks these casts.
		ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("48.8584");
		((EditText) form.getChildAt(2)).setText("2.2945");
		form.getChildAt(3).performClick();
		// receiveResult matches the intent to its request code, so the editor gets the picker's
		// result code and data as from a real pick.
		shadowOf(poi).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		confirm(add, "Tour Eiffel");
		assertEquals(4, list.getAdapter().getCount());
		// A later new point needs its own pick.
		confirm(dialog(() -> poi.findViewById(R.id.fab).performClick()), "Sans lieu");
		// Still four rows: a title confirmed without a pick of its own adds no point.
		assertEquals(4, list.getAdapter().getCount());
		assertFalse(has(list, "Sans lieu"));

		// Down and up at x=150 with no move is a tap on the first row, which opens the edit
		// dialog.
		touch(list, list.getChildAt(0), 150, 150);
		MaterialDialog edit = waitFor(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
		assertEquals("Green building", ((EditText) edit.getCustomView().findViewById(R.id.poi_title)).getText().toString());
		// A new title with no new pick: the row shows it and the point stays where it was.
		confirm(edit, "Green tower");
		assertTrue(has(list, "Green tower"));

		// A rotation keeps the edits.
		AddPoiActivity rotated = editor.recreate().get();
		settle();
		ListView after = rotated.findViewById(R.id.activity_poi_recycle_view);
		assertEquals(4, after.getAdapter().getCount());
		assertTrue(has(after, "Green tower"));

		click(rotated, R.id.view_poi);
		View ar = arScreen(rotated);
		// The edited point keeps its old coordinates, the added one shows the picked 48.8584,
		// 2.2945, and the deleted one is absent.
		assertTrue(has(ar, "Green tower\n47.443629, 12.389411"));
		assertTrue(has(ar, "Tour Eiffel\n48.8584, 2.2945"));
		assertFalse(has(ar, "Le Newton"));
	}

	/**
	 * Set by openEditor and used for the rotation; it stays null in tests that never open the
	 * editor.
	 */
	private ActivityController<AddPoiActivity> editor;

	/**
	 * Opens the editor from the dashboard menu, stores its controller in editor and returns the
	 * activity once settled.
	 */
	private AddPoiActivity openEditor() {
		DashboardActivity dashboard = login();
		shadowOf(dashboard).clickMenuItem(R.id.menu_poi);
		Intent next = waitFor(() -> shadowOf(dashboard).getNextStartedActivity());
		editor = Robolectric.buildActivity(AddPoiActivity.class, next).setup();
		settle();
		return editor.get();
	}

	/** The AR screen the activity started, once its points are shown (camera and location granted). */
	private static View arScreen(Activity from) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Permissions are granted before the AR activity is built, unlike the dashboard test,
		// which answers the request by hand.
		Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
		AugmentedRealityActivity ar = Robolectric.buildActivity(AugmentedRealityActivity.class, next).setup().get();
		settle();
		return ar.findViewById(R.id.container);
	}

	/**
	 * Runs the opening action, then returns the latest dialog cast to MaterialDialog; a dialog of
	 * another type fails the cast.
	 */
	private static MaterialDialog dialog(Runnable open) {
		open.run();
		return waitFor(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
	}

	/** Types the title in the POI dialog and taps OK. */
	private static void confirm(MaterialDialog dialog, String title) {
		((EditText) dialog.getCustomView().findViewById(R.id.poi_title)).setText(title);
		// Tapping the positive button submits the form; settle lets the list update before the
		// caller asserts.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		settle();
	}

	/** A finger down at the row's height at the first x, moved through the others, then lifted. */
	private static void touch(ListView list, View row, float... xs) {
		// Every event lands on the vertical middle of the row, taken in the list's coordinates
		// from getTop.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first x gives DOWN, the last UP, and any between give MOVE; with two xs there is
			// no move, with one only a DOWN is sent.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share the down time t and are spaced 50 ms apart in event time.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, xs[i], y, 0));
		}
		settle();
	}

	private static int count(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches text views whose text contains the string, ignoring case,
		// so a label inside a longer text also counts.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.size();
	}

	private static boolean has(View root, String text) {
		return count(root, text) > 0;
	}
}
