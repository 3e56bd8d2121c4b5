/*
 * Robolectric tests for the documents tile. They cover rent receipts picked from a list or from a
 * month grid and offered as a PDF, the rule that only past months can be picked, the grid kept
 * after the app goes to the background, EventBus unregistration when screens are left, and due
 * notices with their per-contract subscription switch and download. The open helper logs in and
 * reaches a documents screen; offered finds the chooser the app starts and reads the saved PDF
 * from the app's files directory. Month terms are built from YearMonth.now(), so expected names
 * and months follow the day the tests run.
 */
package fr.brarator.sigh;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.adapters.MonthListAdapter;
import fr.brarator.sigh.fragments.MyDocumentFragment;
import fr.brarator.sigh.fragments.MyMaturityNotice;
import fr.brarator.sigh.fragments.RentReceiptsFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.stubs.server.Rec;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.YearMonth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A common phone screen, where the receipts list has room below the month grid.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DocumentJobsTest extends AppDriver {

	/** Logs in, opens the documents tile, then the given button's screen. */
	private <T extends Fragment> T open(int button, Class<T> type) {
		DashboardActivity d = login();
		// The documents model must be loaded before the tile opens its screens.
		waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null);
		click(d, R.id.myDoc);
		screen(d, MyDocumentFragment.class);
		click(d, button);
		return screen(d, type);
	}

	/** The chooser the app started, and the text of the PDF it offers to open. */
	private static String offered(FragmentActivity a, String fileName) throws Exception {
		// Other intents (permission requests) are skipped.
		Intent chooser = waitFor(() -> {
			// Started intents are taken off the queue until one is a chooser; the lambda yields
			// it, or null while none has come.
			Intent i = shadowOf(a).getNextStartedActivity();
			return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) ? i : null;
		});
		// The chooser wraps the view intent in EXTRA_INTENT. Its MIME type and the last path
		// segment of its URI identify the file.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		assertEquals(fileName, view.getData().getLastPathSegment());
		// ISO-8859-1 maps each byte to one char, so the PDF's binary parts read without errors and
		// its text can be searched.
		return new String(Files.readAllBytes(new File(a.getFilesDir(), fileName).toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void downloadsTheTappedReceipt() throws Exception {
		FragmentActivity a = open(R.id.rent_receipts_btn, RentReceiptsFragment.class).getActivity();
		ListView list = a.findViewById(R.id.documents_receipts_files_list);
		// The previous month's term: YearMonth prints yyyy-MM, and removing the hyphen gives
		// yyyyMM.
		String term = YearMonth.now().minusMonths(1).toString().replace("-", "");
		// waitFor is given the first row itself, which stays null until the list has laid it out.
		waitFor(() -> list.getChildAt(0));
		assertEquals("Ma quittance N° " + term, list.getAdapter().getItem(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		String pdf = offered(a, "quittance" + term + ".pdf");
		// The PDF must start with the %PDF header and contain "Q-2001-" followed by the term.
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("Q-2001-" + term));
	}

	@Test
	public void downloadsTwoMonthsOfTheGridAsOnePdfWhoseNameHasTheirTerms() throws Exception {
		FragmentActivity a = open(R.id.rent_receipts_btn, RentReceiptsFragment.class).getActivity();
		// Two past months: January and February, or November and December of last year early in the year.
		YearMonth now = YearMonth.now();
		// From March on, January and February are both past. In January or February the test pages
		// back a year and takes November and December instead, since the current month cannot be
		// chosen.
		YearMonth first = now.getMonthValue() >= 3 ? now.withMonth(1) : now.minusYears(1).withMonth(11);
		if (first.getYear() < now.getYear()) {
			click(a, R.id.documents_receipts_prev_year_btn);
		}
		GridView grid = a.findViewById(R.id.gridview);
		settle();
		// Grid positions are month numbers minus one: month 1 gives positions 0 and 1, month 11
		// gives 10 and 11.
		for (int m = first.getMonthValue() - 1; m <= first.getMonthValue(); m++) {
			grid.performItemClick(grid.getChildAt(m), m, m);
		}
		click(a, R.id.documents_receipts_download_btn);
		String t1 = first.toString().replace("-", "");
		String t2 = first.plusMonths(1).toString().replace("-", "");
		// With two months, the file name joins both terms with underscores.
		String pdf = offered(a, "quittance_" + t1 + "_" + t2 + ".pdf");
		assertTrue(pdf.contains("Q-2001-" + t1) && pdf.contains("Q-2001-" + t2));
	}

	@Test
	public void theCurrentMonthAndLaterOnesCannotBeChosen() {
		FragmentActivity a = open(R.id.rent_receipts_btn, RentReceiptsFragment.class).getActivity();
		GridView grid = a.findViewById(R.id.gridview);
		settle();
		int year = YearMonth.now().getYear();
		// The loop starts at the current month's position (month minus one) and runs to the year's
		// end. Each cell's frame is disabled, and a click leaves the month unselected.
		for (int m = YearMonth.now().getMonthValue() - 1; m < 12; m++) {
			assertFalse(grid.getChildAt(m).findViewById(R.id.frame_grid_adapter).isEnabled());
			grid.performItemClick(grid.getChildAt(m), m, m);
			assertFalse(MonthListAdapter.getItem(year, m).isSelected());
		}
	}

	@Test
	public void aYearPagedBackStaysAsShownAfterLeavingTheAppAndComingBack() {
		FragmentActivity a = open(R.id.rent_receipts_btn, RentReceiptsFragment.class).getActivity();
		click(a, R.id.documents_receipts_prev_year_btn);
		settle();
		// The dashboard controller goes through pause, stop, start and resume, as when the user
		// leaves the app and comes back.
		dashboard.pause().stop().start().resume();
		settle();
		GridView grid = a.findViewById(R.id.gridview);
		for (int m = 0; m < 12; m++) {
			// A past year has all twelve months enabled. Had the screen gone back to the current
			// year, the current month and later ones would be disabled.
			assertTrue(grid.getChildAt(m).findViewById(R.id.frame_grid_adapter).isEnabled());
		}
		// The next-year button keeps full alpha, since a later year is still reachable from the
		// year shown.
		assertEquals(1.0f, a.findViewById(R.id.documents_receipts_next_year_btn).getAlpha(), 0f);
	}

	@Test
	public void receiptsAndDueNoticesStopListeningOnceLeft() {
		FragmentActivity a = open(R.id.rent_receipts_btn, RentReceiptsFragment.class).getActivity();
		// The fragments are kept so their EventBus registration can be checked after both screens
		// are left.
		Fragment receipts = screen(a, RentReceiptsFragment.class);
		a.onBackPressed();
		click(screen(a, MyDocumentFragment.class).getActivity(), R.id.maturity_notice_btn);
		Fragment notices = screen(a, MyMaturityNotice.class);
		// settle() lets the notices screen finish its setup before it is left.
		settle();
		a.onBackPressed();
		screen(a, MyDocumentFragment.class);
		assertFalse(EventBus.getDefault().isRegistered(receipts));
		assertFalse(EventBus.getDefault().isRegistered(notices));
	}

	@Test
	public void dueNoticesOpenedBeforeTheLeasesCameDoNotWaitForever() {
		DashboardActivity d = login();
		BraratorLocataireManager m = BraratorLocataireManager.getInstance();
		waitFor(() -> m.getDocModel() != null && m.getContractLeaseModel() != null);
		// As when the leases' answer has not come yet.
		m.setContractLeaseModel(null);
		click(d, R.id.myDoc);
		click(screen(d, MyDocumentFragment.class).getActivity(), R.id.maturity_notice_btn);
		screen(d, MyMaturityNotice.class);
		settle();
		// getLatestDialog must return a dialog, so the screen did show one; it must no longer be
		// showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void switchesTheDueNoticeSubscriptionOfTheSelectedContract() {
		Rec home = server.store().contracts.get("2001");
		Rec parking = server.store().contracts.get("2002");
		// The first contract's due-notice service is turned off, so the screen first shows "Non
		// activé". The switch is then used on the second contract, chosen at spinner position 1.
		home.r("_services").put("DRN", "0");
		FragmentActivity a = open(R.id.maturity_notice_btn, MyMaturityNotice.class).getActivity();
		waitFor(() -> text(a, R.id.abonnement_avis_echeance).equals("Non activé"));
		((Spinner) a.findViewById(R.id.documents_maturity_notice_spinner)).setSelection(1);
		settle();
		click(a, R.id.abonnement_avis_echeance);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// Only the selected contract's DRN changes: the first keeps "0", and the switch text
		// follows the second.
		waitFor(() -> parking.r("_services").s("DRN").equals("1"));
		assertEquals("0", home.r("_services").s("DRN"));
		assertEquals("Activé", text(a, R.id.abonnement_avis_echeance));
	}

	@Test
	public void cancellingTheConfirmationPutsTheSwitchBackAndSendsNothing() {
		FragmentActivity a = open(R.id.maturity_notice_btn, MyMaturityNotice.class).getActivity();
		waitFor(() -> text(a, R.id.abonnement_avis_echeance).equals("Activé"));
		Switch s = a.findViewById(R.id.abonnement_avis_echeance);
		s.performClick();
		// Cancelling the confirmation restores the checked state and its "Activé" text, and the
		// contract's DRN stays "1".
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		settle();
		assertTrue(s.isChecked());
		assertEquals("Activé", s.getText().toString());
		assertEquals("1", server.store().contracts.get("2001").r("_services").s("DRN"));
	}

	@Test
	public void downloadsTheTappedDueNotice() throws Exception {
		FragmentActivity a = open(R.id.maturity_notice_btn, MyMaturityNotice.class).getActivity();
		ListView list = a.findViewById(R.id.list_avis_echeance);
		waitFor(() -> list.getChildAt(0));
		// The row shows the server's name, AE_2001_ with the current month's term. The saved copy
		// has another name, and the PDF's text names the document.
		String name = "AE_2001_" + YearMonth.now().toString().replace("-", "") + ".pdf";
		assertEquals(name, text(a, R.id.row_echeance_name));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(offered(a, "Avis d'échéance_0.pdf").contains("Document : " + name));
	}

	private static void dialogButton(int which) {
		// Waits until a dialog exists, then casts it to the support AlertDialog so its buttons can
		// be reached by DialogInterface constant.
		AlertDialog dialog = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
		dialog.getButton(which).performClick();
	}
}
