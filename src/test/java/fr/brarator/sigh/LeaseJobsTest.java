/*
 * Checks the lease screens reached from "Mon dossier": housing, billing and insurance for the two
 * contracts the stub server holds. Some tests first change records in server.store(), before
 * logging in, so the app loads the changed data on its first fetch. Each test then goes through
 * folder(row) and, for contract screens, contractRow(). Results are checked on screen and in the
 * store after an update. EventBus registration is checked after leaving screens.
 */
package fr.brarator.sigh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.AssuranceFragment;
import fr.brarator.sigh.fragments.BillingFragment;
import fr.brarator.sigh.fragments.ContratDetailFragment;
import fr.brarator.sigh.fragments.LogementFragment;
import fr.brarator.sigh.fragments.MyFolderFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.stubs.server.Rec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaseJobsTest extends AppDriver {

	/**
	 * Formats dates the way the screens show them, day/month/year: 2019-09-01 becomes
	 * "01/09/2019".
	 */
	private static final DateTimeFormatter FR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/** Logs in and taps that row of "Mon dossier" once the dashboard's data is loaded. */
	private DashboardActivity folder(int row) {
		DashboardActivity a = login();
		BraratorLocataireManager m = BraratorLocataireManager.getInstance();
		// The row is tapped only once both the contract lease and the document models are in the
		// manager, so the screen it opens has its data loaded.
		waitFor(() -> m.getContractLeaseModel() != null && m.getDocModel() != null);
		click(a, R.id.myFolder);
		tapRow(screen(a, MyFolderFragment.class).recycler_view, row);
		return a;
	}

	/** Taps that row of "Mes Contrats". */
	private static void contractRow(DashboardActivity a, int row) {
		tapRow(screen(a, ContratDetailFragment.class).recycler_view, row);
	}

	@Test
	public void j11LeasesOfBothContracts() {
		// A parking contract needs no home insurance: its lease is found by its own list.
		server.store().contracts.get("2002").remove("_insurance");
		DashboardActivity a = folder(1);
		contractRow(a, 0);
		screen(a, LogementFragment.class);
		// The address arrives asynchronously, so the test waits on its start rather than asserting
		// at once.
		waitFor(() -> text(a, R.id.adresseValue).startsWith("12 rue des Lilas, Bât. B"));
		assertEquals("2019-08-20", text(a, R.id.dateSignValue));
		assertEquals("2019-09-01", text(a, R.id.dateEntreeSignValue));
		assertEquals("64m²", text(a, R.id.surfaceValue));
		// The three amounts are joined into one string, so a single failure shows rent, charges
		// and deposit together.
		assertEquals("612.40€ 85.00€ 612.40€", text(a, R.id.loyerValue) + " " + text(a, R.id.chargeValue) + " " + text(a, R.id.garantieValue));

		a.onBackPressed();
		contractRow(a, 1);
		// Selects the second contract of the spinner; the address awaited next shows it is the
		// parking lease.
		screen(a, LogementFragment.class).contratSpinner.setSelection(1);
		waitFor(() -> text(a, R.id.adresseValue).contains("parking niveau -1, place 37"));
		assertEquals("70.00€ 15.00€ 70.00€", text(a, R.id.loyerValue) + " " + text(a, R.id.chargeValue) + " " + text(a, R.id.garantieValue));
		// The parking lease has no surface, so that row is hidden rather than left empty.
		assertEquals(View.GONE, a.findViewById(R.id.surfaceValue).getVisibility());
	}

	@Test
	public void j12UpdateBillingAddressThenSecondWhilePending() {
		DashboardActivity a = folder(1);
		contractRow(a, 2);
		BillingFragment f = screen(a, BillingFragment.class);
		// The shown address joins both street lines, zip and city; waiting on it means contract
		// 2001's billing record is loaded.
		waitFor(() -> text(a, R.id.adresseValue).equals("12 rue des Lilas Bât. B, apt 24 75011 Paris"));
		click(a, R.id.updateBillingInfo);
		waitFor(() -> f.updateFormLayout.getVisibility() == View.VISIBLE);
		f.adress1.setText("4 place du Marché");
		// With the second line cleared, the saved full address has no "Bât. B" part and keeps the
		// city "Paris" from the old record.
		f.adress2.setText("");
		f.zipCode.setText("75010");
		click(a, R.id.update);
		toast(a.getString(R.string.msg_success));
		// The update is checked in contract 2001's record, the one shown before any spinner
		// change.
		assertEquals("4 place du Marché 75010 Paris", server.store().contracts.get("2001").r("_billing").s("FULL_ADDRESS"));

		// Mistake: a second change while the first waits is refused before the form opens.
		a.onBackPressed();
		contractRow(a, 2);
		BillingFragment again = screen(a, BillingFragment.class);
		// While the first change is pending, the tap gives the "update is being processed" toast,
		// and the form stays GONE.
		click(a, R.id.updateBillingInfo);
		toast(a.getString(R.string.Mod_update_is_being));
		assertEquals(View.GONE, again.updateFormLayout.getVisibility());
	}

	@Test
	public void j12BillingOfTheSecondContractWhenNeitherHasInsurance() {
		// No insurance on record for either contract; the parking is billed to another address.
		server.store().contracts.get("2001").remove("_insurance");
		server.store().contracts.get("2002").remove("_insurance");
		// Rec.of takes alternating keys and values; the full address is stored ready-made, as the
		// screen shows it.
		server.store().contracts.get("2002").put("_billing", Rec.of("STREET1", "3 rue Neuve", "STREET2", "", "ZIP_CODE", "69001",
				"CITY", "Lyon", "COUNTRY", "France", "FULL_ADDRESS", "3 rue Neuve 69001 Lyon"));
		DashboardActivity a = folder(1);
		contractRow(a, 2);
		BillingFragment f = screen(a, BillingFragment.class);
		// Selects the second contract (2002) before reading the billing address.
		f.contratSpinner.setSelection(1);
		waitFor(() -> text(a, R.id.adresseValue).equals("3 rue Neuve 69001 Lyon"));
		click(a, R.id.updateBillingInfo);
		waitFor(() -> f.updateFormLayout.getVisibility() == View.VISIBLE);
		// Only the zip changes: "3 rue Neuve 69001 Lyon" is expected to become "3 rue Neuve 69002
		// Lyon", with street and city kept.
		f.zipCode.setText("69002");
		click(a, R.id.update);
		toast(a.getString(R.string.msg_success));
		assertEquals("3 rue Neuve 69002 Lyon", server.store().contracts.get("2002").r("_billing").s("FULL_ADDRESS"));
	}

	@Test
	public void billingAndInsuranceStopListeningOnceLeft() {
		DashboardActivity a = folder(1);
		contractRow(a, 2);
		BillingFragment billing = screen(a, BillingFragment.class);
		// Two backs lead from billing through "Mes Contrats" back to "Mon dossier", where row 3
		// opens the insurance screen.
		a.onBackPressed();
		a.onBackPressed();
		tapRow(screen(a, MyFolderFragment.class).recycler_view, 3);
		AssuranceFragment insurance = screen(a, AssuranceFragment.class);
		a.onBackPressed();
		screen(a, MyFolderFragment.class);
		// A left fragment that stayed registered would still receive the bus's events.
		assertFalse(EventBus.getDefault().isRegistered(billing));
		assertFalse(EventBus.getDefault().isRegistered(insurance));
	}

	/** Sets the date of the picker on show and confirms it; the next one opens on dismiss. */
	private static Dialog pickDate(Dialog previous, LocalDate d) {
		// waitFor yields the latest dialog only once it differs from previous, so p is the picker
		// that just opened, not the one before it.
		DatePickerDialog p = (DatePickerDialog) waitFor(() -> ShadowDialog.getLatestDialog() != previous ? ShadowDialog.getLatestDialog() : null);
		// DatePicker months run from 0, so a March date is set as month 2.
		p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling lets the dismiss run, which opens the next picker.
		settle();
		return p;
	}

	@Test
	public void j16ViewAndUpdateInsurance() throws Exception {
		DashboardActivity a = folder(3);
		screen(a, AssuranceFragment.class);
		Rec seeded = server.store().contracts.get("2001").r("_insurance");
		assertEquals("Assurance Habitat Exemple", text(a, R.id.assuranceName));
		assertEquals("POL-2001-77", text(a, R.id.policeValue));
		// Seeded dates are ISO strings in the store but shown in the FR pattern.
		assertTrue(text(a, R.id.assuranceValidity).contains(LocalDate.parse(seeded.s("DATE_DEBUT")).format(FR)));

		click(a, R.id.update);
		((TextView) a.findViewById(R.id.assuranceName)).setText("Assurances Martin");
		// The certificate from the gallery.
		click(a, R.id.add_claim_camera_button);
		// Item 1 of the chooser is taken as the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A real 40×30 PNG is written to the cache, so the app can read an image at the URI it
		// gets back.
		File png = new File(a.getCacheDir(), "attestation.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The intent the app started for a result is answered as if the gallery returned the
		// file's URI.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		settle();
		// Validity: start picker, then end picker.
		LocalDate start = LocalDate.now().plusYears(1).withDayOfMonth(15);
		// The dialog shown before the tap is kept, so pickDate can tell the new picker from it.
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, R.id.assuranceValidity);
		// The inner call confirms the start picker and returns it. The outer call then waits for a
		// different picker, the end one, and confirms it.
		pickDate(pickDate(before, start), start.plusYears(1).minusDays(1));
		click(a, R.id.validateUpdate);
		toast(a.getString(R.string.update_data_done));
		Rec now = server.store().contracts.get("2001").r("_insurance");
		// The store keeps ISO dates, which is how LocalDate prints itself, so no FR formatting is
		// used here.
		assertEquals("Assurances Martin " + start + " " + start.plusYears(1).minusDays(1), now.s("NOM") + " " + now.s("DATE_DEBUT") + " " + now.s("DATE_FIN"));

		// Shown again, the validity reads the same dates.
		a.onBackPressed();
		tapRow(screen(a, MyFolderFragment.class).recycler_view, 3);
		screen(a, AssuranceFragment.class);
		String validity = text(a, R.id.assuranceValidity);
		// The shown text is the failure message, so a mismatch prints what the screen read.
		assertTrue(validity, validity.contains(start.format(FR)) && validity.contains(start.plusYears(1).minusDays(1).format(FR)));
	}

	@Test
	public void j16CertificateFromTheFilePicker() {
		DashboardActivity a = folder(3);
		screen(a, AssuranceFragment.class);
		click(a, R.id.update);
		((TextView) a.findViewById(R.id.assuranceName)).setText("Assurances Martin");
		click(a, R.id.add_claim_attached_file_button);
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		// A content URI from the downloads provider stands for a file picked outside the app.
		Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/31");
		byte[] pdf = "%PDF-1.4 attestation".getBytes();
		// The shadow content resolver serves these bytes for that URI, so the app reads the PDF as
		// a real picker result.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(pdf));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		click(a, R.id.validateUpdate);
		toast(a.getString(R.string.update_data_done));
		assertEquals("Assurances Martin", server.store().contracts.get("2001").r("_insurance").s("NOM"));
		// Checks that some stored file holds exactly the picked bytes, so the upload reached the
		// server unchanged.
		assertTrue(server.store().files.values().stream().anyMatch(b -> Arrays.equals(pdf, b.data())));
	}

	@Test
	public void j16NoCertificateSendsNothing() {
		DashboardActivity a = folder(3);
		screen(a, AssuranceFragment.class);
		click(a, R.id.update);
		click(a, R.id.validateUpdate);
		// Validating with no certificate only shows this toast.
		toast("Piéces justificatives obligatoire");
		settle();
		// Nothing reached the server: no change request is recorded and the insurer name is still
		// the seeded one.
		assertTrue(server.store().changeRequests.isEmpty());
		assertEquals("Assurance Habitat Exemple", server.store().contracts.get("2001").r("_insurance").s("NOM"));
	}
}
