/*
 * Checks the login screen and, from the dashboard's news, registration and activation against the
 * stub server. Some tests write SharedPrefs (server URL, remembered account) before startApp,
 * because the app reads them when it starts. One test runs its own small HTTP server to send an
 * unusual login answer. type() and error() read and write form fields by id. codeScreens() counts
 * code screens on the back stack to catch duplicates.
 */
package fr.brarator.sigh;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.sun.net.httpserver.HttpServer;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.LoginFragment;
import fr.brarator.sigh.fragments.NewsFragment;
import fr.brarator.sigh.fragments.RegisterByCodeFragment;
import fr.brarator.sigh.fragments.RegistrationFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.SharedPrefs;
import fr.brarator.stubs.server.Rec;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppDriver {

	/**
	 * The application context, used to resolve strings and to read and write the preferences the
	 * app uses.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static void type(FragmentActivity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static CharSequence error(FragmentActivity a, int id) {
		// The error a form check set on the field, or null if none was set.
		return ((EditText) a.findViewById(id)).getError();
	}

	@Test
	public void logInGreetsTheTenantByName() {
		assertEquals("Bonjour Claire MARTIN", text(login(), R.id.userName));
	}

	@Test
	public void emptyFieldSendsNothingAndWrongPasswordBringsTheFormBack() {
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		String required = app.getString(R.string.Mob_error_field_required);
		// With a password but no email, the click is refused with the required-field error on the
		// email.
		type(main, R.id.password, "x");
		click(main, R.id.email_sign_in_button);
		assertEquals(required, error(main, R.id.email));
		type(main, R.id.email, TENANT);
		type(main, R.id.password, "");
		click(main, R.id.email_sign_in_button);
		assertEquals(required, error(main, R.id.password));
		// A hidden progress layout means the two refused attempts sent no request.
		assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());

		type(main, R.id.password, "Wrong2024");
		click(main, R.id.email_sign_in_button);
		// The progress shows at once, so the wrong password was sent. The form's return and the
		// absence of any started activity show the refusal.
		assertEquals(View.VISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
		waitFor(() -> main.findViewById(R.id.email_login_form).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void loginAnsweredWithAnotherStatusBringsTheFormBack() throws Exception {
		// A server whose login answer has no error key and a status other than success.
		HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		other.createContext("/", ex -> {
			// A login answer whose status is neither success nor an error key, sent as
			// exact-length UTF-8.
			byte[] b = "{\"login\":{\"status\":\"locked\"}}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		other.start();
		try {
			// Saved before startApp, so this app run talks to the local server instead of the
			// replacement one.
			SharedPrefs.save(app, Constants.SERVER_VALUE_PREFS, "http://127.0.0.1:" + other.getAddress().getPort());
			MainActivity main = startApp();
			screen(main, LoginFragment.class);
			type(main, R.id.email, TENANT);
			type(main, R.id.password, PASSWORD);
			click(main, R.id.email_sign_in_button);
			assertEquals(View.VISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
			// The progress going away without any activity started means the app went back to the
			// form.
			waitFor(() -> main.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// Stopped in finally with no delay, so the port is freed even when an assertion fails.
			other.stop(0);
		}
	}

	@Test
	public void rememberMeFillsTheFormAtTheNextStart() {
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		type(main, R.id.email, TENANT);
		type(main, R.id.password, PASSWORD);
		click(main, R.id.remember_me);
		click(main, R.id.email_sign_in_button);
		// Waiting for a started activity means the login went through and the remember choice was
		// stored before the second start.
		waitFor(() -> shadowOf(main).getNextStartedActivity());
		MainActivity again = startApp();
		screen(again, LoginFragment.class);
		assertEquals(TENANT, text(again, R.id.email));
		assertEquals(PASSWORD, text(again, R.id.password));
	}

	@Test
	public void fingerprintLogsInWithTheRememberedAccount() {
		// Prepares a remembered account as a previous "remember me" login would have saved it.
		SharedPrefs.save(app, SharedPrefs.IS_USER_REMEMBERED, true);
		SharedPrefs.save(app, SharedPrefs.LOGIN, TENANT);
		SharedPrefs.save(app, SharedPrefs.PASS, PASSWORD);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
		// Shadow.extract gives Robolectric's fake sensor, whose enrolled state and authentication
		// result the test controls.
		ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
		sensor.setHasEnrolledFingerprints(true);
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		// A successful scan must log in with the saved credentials and open the dashboard.
		sensor.authenticationSucceeds();
		Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void serverSwitchListsTheServersAndAChoiceSetsIt() {
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		// The switch is opened only after the client list is in the manager, so the dialog has its
		// entries.
		waitFor(() -> BraratorLocataireManager.getInstance().getClientsListModel());
		settle();
		click(main, R.id.server_switch);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Four servers are listed, and entry 2 is the local production one used below.
		assertEquals(4, dialog.getItems().size());
		assertEquals("Production (serveur local)", dialog.getItems().get(2).toString());
		// Blanked first, so the later equality proves the choice set the URL.
		Constants.COMPANY_URL = "";
		// The dialog's list is laid out asynchronously, so the test waits for the holder at
		// position 2 before tapping it.
		waitFor(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(2)).itemView.performClick();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(server.url(), Constants.COMPANY_URL);
		// The choice is kept as index 2 under "server_prefs" and as the URL under
		// "server_value_prefs".
		assertEquals(2, SharedPrefs.getInt(app, "server_prefs", 0));
		assertEquals(server.url(), SharedPrefs.getString(app, "server_value_prefs"));
		assertEquals("Production (serveur local)", text(main, R.id.server_switch));
	}

	@Test
	public void websiteLinksOpenTheBrowser() {
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		// ids[i] must open paths[i], e.g. "inscription" gives server URL +
		// "/site/connexionlocataire/inscription".
		int[] ids = {R.id.inscription, R.id.mdp_oublie_text, R.id.identifiant_oublie_text};
		String[] paths = {"inscription", "motdepasseoublie", "identifiantoublie"};
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(server.url() + "/site/connexionlocataire/" + paths[i], view.getDataString());
		}
	}

	/** Opens the registration from the news screen and fills it with good values, terms ticked. */
	private DashboardActivity openRegistration() {
		DashboardActivity d = login();
		shadowOf(d).clickMenuItem(R.id.menu_news);
		screen(d, NewsFragment.class);
		click(d, R.id.register);
		screen(d, RegistrationFragment.class);
		// Leaves the form valid, so each test breaks only the field it checks.
		fill(d);
		return d;
	}

	private static void fill(DashboardActivity d) {
		type(d, R.id.registration_reference, "L2201");
		type(d, R.id.registration_lastName, "Durand");
		type(d, R.id.registration_email, "sophie.durand@example.com");
		type(d, R.id.registration_confirm_email, "sophie.durand@example.com");
		type(d, R.id.registration_password, "Sophie2024");
		type(d, R.id.registration_password_confirmation, "Sophie2024");
		// Each click toggles its box, so a second click on terms unticks it again.
		click(d, R.id.registration_terms_of_use);
		click(d, R.id.registration_dps);
	}

	/** How many code screens the back stack holds. */
	private static int codeScreens(DashboardActivity d) {
		// A back-stack entry counts as a code screen when its name contains "RegisterByCode".
		FragmentManager fm = d.getSupportFragmentManager();
		int codeScreens = 0;
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			codeScreens += fm.getBackStackEntryAt(i).getName().contains("RegisterByCode") ? 1 : 0;
		}
		return codeScreens;
	}

	@Test
	public void registrationOpenedAgainOpensOneCodeScreen() {
		DashboardActivity d = login();
		shadowOf(d).clickMenuItem(R.id.menu_news);
		NewsFragment news = screen(d, NewsFragment.class);
		click(d, R.id.register);
		screen(d, RegistrationFragment.class);
		// The news screen left behind no longer listens.
		assertFalse(EventBus.getDefault().isRegistered(news));
		// Back to the news, then the registration again: the first registration screen is gone.
		d.onBackPressed();
		screen(d, NewsFragment.class);
		click(d, R.id.register);
		screen(d, RegistrationFragment.class);
		fill(d);
		click(d, R.id.registration_validate_btn);
		screen(d, RegisterByCodeFragment.class);
		settle();
		// Opening the registration twice must still leave one code screen on the back stack.
		assertEquals(1, codeScreens(d));
	}

	@Test
	public void registrationRefusesEachMistakeThenOpensTheActivation() {
		DashboardActivity d = openRegistration();
		// Each row holds the field id, a wrong value, the expected error string id and the good
		// value put back before the next row.
		Object[][] mistakes = {
				{R.id.registration_reference, "L22", R.string.Mob_error_please_enter_a_valid_reference, "L2201"},
				{R.id.registration_email, "sophie.durand@", R.string.Mob_error_please_enter_a_valid_email, "sophie.durand@example.com"},
				{R.id.registration_password, "sophie", R.string.Mob_error_please_enter_a_valid_password, "Sophie2024"}};
		for (Object[] m : mistakes) {
			type(d, (int) m[0], (String) m[1]);
			click(d, R.id.registration_validate_btn);
			assertEquals(app.getString((int) m[2]), error(d, (int) m[0]).toString());
			type(d, (int) m[0], (String) m[3]);
		}
		// Unticking the terms must turn the checkbox red and send nothing, even with all fields
		// valid.
		click(d, R.id.registration_terms_of_use);
		click(d, R.id.registration_validate_btn);
		assertEquals(app.getColor(android.R.color.holo_red_light), ((CheckBox) d.findViewById(R.id.registration_terms_of_use)).getCurrentTextColor());
		settle();
		assertTrue(server.store().registrations.isEmpty());

		// Ticked again, the form is sent and the code screen opens.
		click(d, R.id.registration_terms_of_use);
		click(d, R.id.registration_validate_btn);
		screen(d, RegisterByCodeFragment.class);
		// The server holds a single pending registration; its token and security code must be the
		// ones saved in the preferences.
		Rec pending = server.store().registrations.values().iterator().next();
		assertEquals(pending.s("token"), SharedPrefs.getString(app, SharedPrefs.TOKEN));
		assertEquals(pending.s("securityCode"), SharedPrefs.getString(app, SharedPrefs.SECURITY_CODE));
	}

	@Test
	public void registrationOfASignatoryWithNoTenantRecordIsRefused() {
		DashboardActivity d = openRegistration();
		// Marc MARTIN signed L2001 beside Claire, but the server holds no tenant record for him.
		type(d, R.id.registration_reference, "L2001");
		type(d, R.id.registration_lastName, "Martin");
		click(d, R.id.registration_validate_btn);
		// Error code 40 is the answer when the reference and name match no tenant record.
		toast(app.getString(R.string.Mob_registration_error_code_40));
		assertTrue(server.store().registrations.isEmpty());
	}

	@Test
	public void activationRefusesAWrongCodeThenTheNewAccountLogsIn() {
		DashboardActivity d = openRegistration();
		click(d, R.id.registration_validate_btn);
		screen(d, RegisterByCodeFragment.class);
		// A code the server did not issue.
		type(d, R.id.code_edittext, "ABCDEF");
		click(d, R.id.validate);
		assertEquals("Votre code d'activation n'est pas valide !", text(d, R.id.message_activation));

		// The security code the store issued for the pending registration.
		type(d, R.id.code_edittext, server.store().registrations.values().iterator().next().s("securityCode"));
		click(d, R.id.validate);
		screen(d, LoginFragment.class);
		settle();
		// The finalisation toast's start is compared, so wording after it is not checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Votre inscription est finalisée"));
		// One code screen only: the registration screen left behind must not push a second one.
		assertEquals(1, codeScreens(d));

		type(d, R.id.email, "sophie.durand@example.com");
		type(d, R.id.password, "Sophie2024");
		// Only what the login starts counts (the dashboard asked for a permission before).
		shadowOf(d).clearNextStartedActivities();
		click(d, R.id.email_sign_in_button);
		Intent next = waitFor(() -> shadowOf(d).getNextStartedActivity());
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
	}
}
