/*
 * Walks the occupant jobs through the UI: listing a lease's occupants, opening one, adding one
 * with a photo or a picked file, and editing one, then checks toasts, field errors and the records
 * in the server's store. The app field, set by occupants(), is the dashboard every helper drives,
 * so each test calls occupants() first, directly or through editLea(). The helpers go from the
 * dashboard through the contract choice and the folder to the occupants list, then to a detail or
 * the add form, each step confirmed with screen() before the next.
 */
package fr.brarator.sigh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.AddOccupantFragment;
import fr.brarator.sigh.fragments.DashboardFragment;
import fr.brarator.sigh.fragments.MesOccupantFragment;
import fr.brarator.sigh.fragments.MyFolderFragment;
import fr.brarator.sigh.fragments.OccupantDetailFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.stubs.server.Rec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class OccupantJobsTest extends AppDriver {

	/**
	 * Toast text expected once a request is accepted.
	 */
	private static final String DONE = "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais";

	private DashboardActivity app;

	/** Logs in, picks the contract on the dashboard, then "Mon dossier" -> "Mes Occupants". */
	private MesOccupantFragment occupants(int contract) {
		app = login();
		// The contract is chosen by its spinner index; in these tests index 0 leads to contract
		// "2001" and index 1 to "2002".
		screen(app, DashboardFragment.class).contratSpinner.setSelection(contract);
		BraratorLocataireManager m = BraratorLocataireManager.getInstance();
		// Waits until the shared manager reports the chosen position and has every model the
		// occupant screens read, so they open with data.
		waitFor(() -> m.getContractPosition() == contract && m.getDocModel() != null && m.getContractLeaseModel() != null
				&& m.getKinshipTies() != null && m.getCivilities() != null);
		click(app, R.id.myFolder);
		return fromFolder();
	}

	private MesOccupantFragment fromFolder() {
		// Row 2 of the folder list opens the occupants screen.
		tapRow(screen(app, MyFolderFragment.class).getView().findViewById(R.id.recycler_view), 2);
		return screen(app, MesOccupantFragment.class);
	}

	private OccupantDetailFragment detail(int row) {
		tapRow(screen(app, MesOccupantFragment.class).recycler_view, row);
		return screen(app, OccupantDetailFragment.class);
	}

	/** Chooses the row showing that label, as a finger does in the open spinner. */
	private static void choose(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Compares each item's String.valueOf with the label exactly; with no match the test
			// fails, naming the label.
			if (String.valueOf(spinner.getItemAtPosition(i)).equals(label)) {
				spinner.setSelection(i);
				return;
			}
		}
		fail(label);
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) waitFor(ShadowDialog::getLatestDialog);
		// updateDate takes a zero-based month, so pickDate(2016, 4, 20) stores 2016-05-20, as
		// addsAnOccupantWithAPhotoOfADocument checks.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Fills the add form with a gallery picture of a document. */
	private AddOccupantFragment fillAddForm(String lastName) {
		// Back-stack size before the add button, to check that it grows by exactly one.
		int screens = app.getSupportFragmentManager().getBackStackEntryCount();
		click(app, R.id.add_btn);
		AddOccupantFragment form = screen(app, AddOccupantFragment.class);
		settle();
		// One form, even when the occupants screen was opened before.
		assertEquals(screens + 1, app.getSupportFragmentManager().getBackStackEntryCount());
		// "Monsieur" and "Enfant" end up stored as CIVILITY_ID 1 and LIEN_PARENTE 2.
		choose(form.civility, "Monsieur");
		choose(form.parente, "Enfant");
		form.ed_lastName.setText(lastName);
		form.ed_name.setText("Hugo");
		click(app, R.id.birthFrameToClick);
		pickDate(2016, 4, 20);
		click(app, R.id.add_claim_camera_button);
		// Item 1 of the chooser starts an activity for a result; peek leaves that intent recorded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(app).peekNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://media/external/images/media/77");
		// A 40x30 PNG is encoded and served for the photo URI; the supplier builds a new stream
		// each time the URI is opened.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		// The pick is answered with RESULT_OK and the URI as data.
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		settle();
		return form;
	}

	/**
	 * Returns the first non-signatory of that contract with this first name, or null when none
	 * matches.
	 */
	private Rec occupant(String contract, String firstName) {
		List<Rec> all = server.store().contracts.get(contract).l("_nonSignataires");
		return all.stream().filter(o -> firstName.equals(o.s("PRENOM"))).findFirst().orElse(null);
	}

	@Test
	public void seesTheOccupantsOfTheChosenLeaseAndOpensTheSameOccupant() {
		// A contract without insurance: the detail screen must still find this lease, not another.
		server.store().contracts.get("2002").remove("_insurance");
		MesOccupantFragment list = occupants(1);
		// Contract index 1 has one occupant, and its detail must show this lease's values.
		assertEquals("1 occupant(s)", list.occupantNumber.getText().toString());
		OccupantDetailFragment detail = detail(0);
		assertEquals("Claire", detail.nameValue.getText().toString());
		assertEquals("Oui", detail.entryDateValue.getText().toString());
	}

	@Test
	public void addsAnOccupantWithAPhotoOfADocument() {
		occupants(0);
		// Going back and reopening the list from the folder checks that the add form is still
		// pushed only once.
		app.onBackPressed();
		fromFolder();
		fillAddForm("MARTIN");
		click(app, R.id.add);
		screen(app, MyFolderFragment.class);
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		// Contract index 0 stores the new occupant under "2001", with one change request recorded.
		Rec hugo = occupant("2001", "Hugo");
		assertEquals("MARTIN 1 2 2016-05-20", hugo.s("NOM") + " " + hugo.s("CIVILITY_ID") + " " + hugo.s("LIEN_PARENTE") + " " + hugo.s("DATE_DE_NAISSANCE"));
		assertEquals(1, server.store().changeRequests.size());
	}

	@Test
	public void addsAnOccupantWithAPickedFile() {
		occupants(0);
		fillAddForm("MARTIN");
		// Clears the intent peeked at for the photo, so the next peek returns the file pick.
		shadowOf(app).clearNextStartedActivities();
		click(app, R.id.add_claim_attached_file_button);
		Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/12");
		byte[] pdf = "%PDF-1.4 livret de famille".getBytes();
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(pdf));
		shadowOf(app).receiveResult(shadowOf(app).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		click(app, R.id.add);
		screen(app, MyFolderFragment.class);
		// The PDF bytes must reach the store unchanged among the uploaded files.
		assertTrue(server.store().files.values().stream().anyMatch(f -> Arrays.equals(pdf, f.data())));
	}

	@Test
	public void anEmptyLastNameIsRefusedAndNothingIsSent() {
		occupants(0);
		AddOccupantFragment form = fillAddForm("");
		click(app, R.id.add);
		settle();
		// Only the last name is flagged; the first name was filled, so it has no error.
		assertEquals(app.getString(R.string.error_field_required), form.ed_lastName.getError().toString());
		assertNull(form.ed_name.getError());
		assertTrue(server.store().changeRequests.isEmpty());
	}

	/** Opens Léa (a non-signatory, after the two signatories) and unlocks editing. */
	private OccupantDetailFragment editLea() {
		occupants(0);
		// Row 2 is Léa, after the two signatories at rows 0 and 1.
		OccupantDetailFragment lea = detail(2);
		assertEquals("Léa", lea.nameValue.getText().toString());
		click(app, R.id.updateInfo);
		// The fields are enabled only after the edit button, so typing waits for that.
		waitFor(() -> lea.nameValue.isEnabled());
		return lea;
	}

	@Test
	public void updatesAnOccupantWithTheChosenIds() {
		OccupantDetailFragment lea = editLea();
		// "Madame" and "Conjoint(e)" map to CIVILITY_ID 2 and LIEN_PARENTE 1; month 5 picked below
		// becomes June, 2012-06-02.
		choose(lea.spinnerCivility, "Madame");
		choose(lea.spinnerParente, "Conjoint(e)");
		lea.nameValue.setText("Léonie");
		click(app, R.id.birthDateValue);
		pickDate(2012, 5, 2);
		click(app, R.id.validateInfo);
		screen(app, MyFolderFragment.class);
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		Rec o = occupant("2001", "Léonie");
		// ID_LOCATAIRE 1003 shows the update kept Léa's record instead of adding a new one.
		assertEquals("1003 2 1 2012-06-02", o.s("ID_LOCATAIRE") + " " + o.s("CIVILITY_ID") + " " + o.s("LIEN_PARENTE") + " " + o.s("DATE_DE_NAISSANCE"));
	}

	@Test
	public void anEmptiedFirstNameIsRefused() {
		OccupantDetailFragment lea = editLea();
		lea.nameValue.setText("");
		click(app, R.id.validateInfo);
		settle();
		assertEquals(app.getString(R.string.error_field_required), lea.nameValue.getError().toString());
		// A refused form sends no change request.
		assertTrue(server.store().changeRequests.isEmpty());
		// The form stays open to be corrected, with no progress shown.
		assertEquals(View.VISIBLE, lea.validateInfo.getVisibility());
		assertEquals(View.GONE, lea.updateProgress.getVisibility());
	}
}
