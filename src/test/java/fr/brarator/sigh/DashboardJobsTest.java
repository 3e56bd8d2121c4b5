/*
 * Robolectric tests for the dashboard and the screens reached from it. They cover the contract
 * shown with its balance and payment mode, recovery when contracts load late or are refused, the
 * payment dialog and the bank form it loads, the rent screen, the contact cards' call button, and
 * the tile that opens another installed app. Helpers pick the second contract, open the payment
 * dialog once its amount shows, and walk the contact cards. Data comes from the stub server's
 * store, which some tests change before login. The first contract is paid by automatic debit and
 * in credit; the second is paid by hand and owes 85 €.
 */
package fr.brarator.sigh;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.ContactDetailsFragment;
import fr.brarator.sigh.fragments.MonLoyerFragment;
import fr.brarator.sigh.fragments.MyContactsFragment;
import fr.brarator.sigh.fragments.MyFolderFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.stubs.server.Rec;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardJobsTest extends AppDriver {

	/**
	 * Static, so the static helpers and their lambdas can read strings without an activity at
	 * hand.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Chooses the second contract (manual payment, 85 € owed) in the screen's spinner. */
	private static void secondContract(DashboardActivity d) {
		((Spinner) d.findViewById(R.id.contratSpinner)).setSelection(1);
		// The spinner's choice reaches the shared BraratorLocataireManager later, so this waits
		// until its contract position is 1 before any screen is read.
		waitFor(() -> BraratorLocataireManager.getInstance().getContractPosition() == 1);
	}

	/** Taps the pay button; the payment dialog's view once its amount field shows. */
	private static View payment(DashboardActivity d) {
		click(d, R.id.payment_btn);
		// The lambda yields null until the fragment tagged paymentDialog exists, has a view and
		// shows its amount field. waitFor's result is that view.
		return waitFor(() -> {
			DialogFragment f = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("paymentDialog");
			View v = f == null ? null : f.getView();
			return v != null && v.findViewById(R.id.ed_montant).getVisibility() == View.VISIBLE ? v : null;
		});
	}

	private static String amount(View dialog) {
		return ((TextView) dialog.findViewById(R.id.ed_montant)).getText().toString();
	}

	@Test
	public void dashboardShowsTheChosenContract() {
		DashboardActivity d = login();
		assertEquals(str(R.string.Mob_dashboard_contact_information) + " Claire MARTIN", text(d, R.id.userName));
		assertEquals(str(R.string.Mob_automatic_debiting), text(d, R.id.payment_title));
		// The balance shows one decimal with a comma, as "120,0€", while the payment dialog shows
		// two, as "85,00€".
		assertEquals(str(R.string.Mob_credit_sold) + " 120,0€", text(d, R.id.balance));
		// With automatic debit the pay button is hidden; the manual second contract shows it.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.payment_btn).getVisibility());
		secondContract(d);
		assertEquals(str(R.string.Mob_monthly_payment), text(d, R.id.payment_title));
		assertEquals(str(R.string.Mob_debit_sold) + " 85,0€", text(d, R.id.balance));
		assertEquals(View.VISIBLE, d.findViewById(R.id.payment_btn).getVisibility());
	}

	@Test
	public void dashboardPausedWhileItsContractsLoadShowsThemOnResume() {
		Intent next = signIn(null, TENANT, PASSWORD);
		DashboardActivity d;
		// The server answers only once the screen has been paused and resumed.
		synchronized (server.store()) {
			// Both lifecycle steps run while the block holds the store's monitor. The waits below
			// run after it is released.
			d = Robolectric.buildActivity(DashboardActivity.class, next).setup().pause().resume().get();
		}
		waitFor(() -> text(d, R.id.userName).length() > 0);
		assertEquals(View.INVISIBLE, d.findViewById(R.id.dash_progress).getVisibility());
	}

	@Test
	public void contractsRefusedByTheServerOfferARetry() {
		Intent next = signIn(null, TENANT, PASSWORD);
		// The session stands for another tenant for a while: the server answers Claire's data with its error.
		Rec session = server.store().sessions.values().iterator().next();
		// The session's identity is switched here and put back to "1001" below, so the retry
		// reaches the tenant's data.
		session.put("idIdentity", "1101");
		DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
		View root = d.getWindow().getDecorView();
		ArrayList<View> retry = new ArrayList<>();
		waitFor(() -> {
			// findViewsWithText appends to the list on each pass. The wait ends at the first
			// match, and that first view is clicked.
			root.findViewsWithText(retry, str(R.string.network_retry), View.FIND_VIEWS_WITH_TEXT);
			return !retry.isEmpty();
		});
		session.put("idIdentity", "1001");
		retry.get(0).performClick();
		waitFor(() -> text(d, R.id.userName).length() > 0);
	}

	@Test
	public void payLoadsTheBankFormWithAmountAndContract() {
		DashboardActivity d = login();
		secondContract(d);
		View dialog = payment(d);
		// The field shows "85,00€" with a comma, while the form below posts 85.00 with a dot,
		// together with contract 2002.
		assertEquals("85,00€", amount(dialog));
		assertEquals(str(R.string.Mob_no_current_payment), ((TextView) dialog.findViewById(R.id.payment_status)).getText().toString());
		dialog.findViewById(R.id.pay).performClick();
		WebView web = dialog.findViewById(R.id.payment_webView);
		waitFor(() -> web.getVisibility() == View.VISIBLE);
		// The form is handed to the WebView as data and read back through the shadow's last loaded
		// data.
		String form = shadowOf(web).getLastLoadData().data;
		assertTrue(form, form.contains("/bank/pay\" method=\"POST\""));
		assertTrue(form, form.contains("name=\"amount\" value=\"85.00\"") && form.contains("name=\"contractId\" value=\"2002\""));
	}

	@Test
	public void payWithTheAmountEmptiedSendsNothing() {
		DashboardActivity d = login();
		secondContract(d);
		View dialog = payment(d);
		((TextView) dialog.findViewById(R.id.ed_montant)).setText("");
		dialog.findViewById(R.id.pay).performClick();
		settle();
		// With the amount cleared, the WebView stays GONE and no payment in the store reaches the
		// "initiated" status.
		assertEquals(View.GONE, dialog.findViewById(R.id.payment_webView).getVisibility());
		assertTrue(server.store().payments.stream().noneMatch(p -> p.s("STATUS").equals("initiated")));
	}

	@Test
	public void myRentShowsTheChosenContractAndLeadsToPayment() {
		DashboardActivity d = login();
		// The documents model must be loaded before the folder tile's list is opened; row 0 of
		// that list leads to the rent screen.
		waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null);
		click(d, R.id.myFolder);
		tapRow(screen(d, MyFolderFragment.class).recycler_view, 0);
		screen(d, MonLoyerFragment.class);
		waitFor(() -> text(d, R.id.paymentMode).length() > 0);
		assertEquals(str(R.string.Mob_automatic_debiting), text(d, R.id.paymentMode));
		// Here the label and value are separate views with no space between them, unlike the
		// dashboard's balance line.
		assertEquals(str(R.string.Mob_credit_sold) + "120,0€", text(d, R.id.balanceLabel) + text(d, R.id.debitValue));
		// The first contract's due day is "05". The manual contract has none and shows the "not
		// specified" string.
		assertEquals("05", text(d, R.id.deadLineDate));
		secondContract(d);
		assertEquals(str(R.string.Mob_monthly_payment), text(d, R.id.paymentMode));
		assertEquals(str(R.string.Mob_debit_sold) + "85,0€", text(d, R.id.balanceLabel) + text(d, R.id.debitValue));
		assertEquals(str(R.string.Mob_not_specified), text(d, R.id.deadLineDate));
		assertEquals("85,00€", amount(payment(d)));
	}

	@Test
	public void aManualContractThatOwesNothingCanStillBePaid() {
		// Contract 2002 is set to owe nothing before login. The pay button must still show, on the
		// dashboard and on the rent screen.
		server.store().contracts.get("2002").put("SOLDE", "0.00");
		DashboardActivity d = login();
		secondContract(d);
		assertEquals(View.VISIBLE, d.findViewById(R.id.payment_btn).getVisibility());
		waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null);
		click(d, R.id.myFolder);
		tapRow(screen(d, MyFolderFragment.class).recycler_view, 0);
		screen(d, MonLoyerFragment.class);
		secondContract(d);
		waitFor(() -> text(d, R.id.paymentMode).equals(str(R.string.Mob_monthly_payment)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.payment_btn).getVisibility());
	}

	/** Opens the contacts tile and the card of each role in turn; the last card stays open. */
	private DashboardActivity contactCard() {
		DashboardActivity d = login();
		click(d, R.id.contacts);
		screen(d, MyContactsFragment.class);
		waitFor(() -> BraratorLocataireManager.getInstance().getContactModel() != null);
		for (int role : new int[] {R.id.my_contacts_caretaker_btn, R.id.my_contacts_agency_btn, R.id.my_contacts_manager_btn}) {
			// Every card after the first is closed with back, so the next role is tapped on the
			// contacts list.
			if (role != R.id.my_contacts_caretaker_btn) {
				d.onBackPressed();
			}
			click(screen(d, MyContactsFragment.class).getActivity(), role);
			screen(d, ContactDetailsFragment.class);
			// The seeded contacts give each role the same name.
			assertEquals("centre d'appels", text(d, R.id.contact_name));
		}
		// Forgets the screens' permission requests, which come as started activities.
		shadowOf(d).clearNextStartedActivities();
		return d;
	}

	@Test
	public void contactCardCallsTheCallCentre() {
		DashboardActivity d = contactCard();
		// With CALL_PHONE granted, the button starts ACTION_CALL with a tel: URI of the number as
		// shown.
		shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(d, R.id.contact_phone_btn);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01 99 00 00 00", call.getDataString());
	}

	@Test
	public void callWithoutPermissionOnlyExplains() {
		DashboardActivity d = contactCard();
		click(d, R.id.contact_phone_btn);
		// Without the permission, a toast explains and no activity is started.
		assertEquals(str(R.string.Mob_error_phone_call_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void socomTileOpensTheAppOnlyWhenInstalled() {
		DashboardActivity d = login();
		// Earlier started activities are cleared so the first tap's result is read alone; with the
		// package absent, that tap starts nothing.
		shadowOf(d).clearNextStartedActivities();
		click(d, R.id.socity_btn);
		assertNull(shadowOf(d).getNextStartedActivity());
		ComponentName socom = new ComponentName("fr.brarator.socom", "fr.brarator.socom.Start");
		ShadowPackageManager pm = shadowOf(d.getPackageManager());
		// An activity with a MAIN/LAUNCHER filter makes the package launchable, so the second tap
		// resolves to that component.
		pm.addActivityIfNotPresent(socom);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(socom, launcher);
		click(d, R.id.socity_btn);
		Intent open = shadowOf(d).getNextStartedActivity();
		assertEquals(socom, open.getComponent());
		// The launch intent carries the extra comefromApp set to "otherapp".
		assertEquals("otherapp", open.getStringExtra("comefromApp"));
	}
}
