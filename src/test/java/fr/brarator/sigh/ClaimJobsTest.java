/*
 * Robolectric tests that drive the app's claim screens end to end against the stub server held in
 * the inherited server field. They cover the claims summary, the add-claim form (cascading
 * spinners, spoken comment, photo, attached file and availability grid), the follow-up screen with
 * its attachments and follow-up dialog, and the quitus dialog of a claim in history. Private
 * helpers open the claims screen, fill spinners, tick day slots and answer file pickers, and each
 * test then reads back what the stub's store recorded. The tests rely on the store's seeded data:
 * two followed claims, one claim in history, and a category tree whose spinners put a prompt at
 * position 0.
 */
package fr.brarator.sigh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.AddClaimFragment;
import fr.brarator.sigh.fragments.ClaimFragment;
import fr.brarator.sigh.fragments.ClaimMonitorFragment;
import fr.brarator.sigh.fragments.DashboardFragment;
import fr.brarator.stubs.server.Rec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test begins with login(), claims() or signIn(), which come from AppDriver along with the
 * server and the click, screen, waitFor and settle helpers.
 */
public class ClaimJobsTest extends AppDriver {

	/** Logs in and opens "Mes demandes" from the dashboard's menu, once both counts are shown. */
	private DashboardActivity claims() {
		DashboardActivity a = login();
		shadowOf(a).clickMenuItem(R.id.menu_claims);
		screen(a, ClaimFragment.class);
		// Each summary button gets its count in parentheses only after the server answers. Waiting
		// for a "(" in both labels keeps later assertions from reading them too early.
		waitFor(() -> text(a, R.id.my_claims_monitoring_btn).contains("(") && text(a, R.id.my_claims_history_btn).contains("("));
		return a;
	}

	/**
	 * Selects position 1 in each spinner, in the order given. A later spinner's items depend on
	 * the earlier choice (j30KindWithoutReasonsAsksForAReason shows the reason list following the
	 * kind), so each one is waited on until it holds more than its prompt.
	 */
	private static void pick(Spinner... spinners) {
		for (Spinner s : spinners) {
			waitFor(() -> s.getCount() > 1);
			s.setSelection(1);
			settle();
		}
	}

	/** Ticks the first hour under each of the first n day labels that are not greyed (swiping the strip if need be); returns the labels. */
	private static List<String> chooseSlots(AddClaimFragment f, int n) {
		// Only labels drawn in black count as open days. Any other colour is passed over.
		int black = ContextCompat.getColor(f.getContext(), R.color.color_black);
		List<String> days = new ArrayList<>();
		for (int col = 0; days.size() < n; col++) {
			// After three grid columns, the strip is swiped by three quarters of its width and
			// scanning restarts at column 0. For a width of 1000 px, that is 1000 / 4 * 3 = 750
			// px. A label already taken is skipped by the contains check below, so a day still in
			// view after the swipe is not ticked twice.
			if (col == 3) {
				f.mRecyclerView.smoothScrollBy(f.mRecyclerView.getWidth() / 4 * 3, 0);
				settle();
				col = 0;
			}
			View cell = f.mGridView.getChildAt(col);
			int[] c = new int[2];
			cell.getLocationOnScreen(c);
			for (int i = 0; i < f.mRecyclerView.getChildCount(); i++) {
				TextView day = (TextView) f.mRecyclerView.getChildAt(i);
				int[] d = new int[2];
				day.getLocationOnScreen(d);
				// A label belongs to the column when the column's horizontal centre lies within
				// it. A cell at x 120 that is 100 px wide has its centre at 170, which matches a
				// label spanning 150 to 250.
				int mid = c[0] + cell.getWidth() / 2;
				if (d[0] <= mid && mid < d[0] + day.getWidth() && day.getCurrentTextColor() == black
						&& !days.contains(day.getText().toString())) {
					// The column index is passed as both position and id.
					f.mGridView.performItemClick(cell, col, col);
					days.add(day.getText().toString());
				}
			}
		}
		return days;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Answers the picker that the last tap opened with this file, behind a content URI. */
	private static void pickFile(Activity a, String name, byte[] data) {
		// The content-resolver shadow serves these bytes for the URI, so the app reads them as if
		// a provider held the file. The picker intent is then taken from the activity's queue and
		// answered with RESULT_OK and that URI.
		Uri picked = Uri.parse("content://com.example.files/document/" + name);
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(data));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/**
	 * Throwables that any EventBus subscriber threw. They are collected only while this test
	 * object is registered, which j30ScreensLeftHearNoLaterAnswers does.
	 */
	private final List<Throwable> crashes = new ArrayList<>();

	/**
	 * EventBus posts a SubscriberExceptionEvent when a subscriber throws while handling an event;
	 * this handler keeps its throwable.
	 */
	@Subscribe
	public void onCrash(SubscriberExceptionEvent e) {
		crashes.add(e.throwable);
	}

	@Test
	public void j29SummaryShowsServerCountsAndButtons() {
		DashboardActivity a = claims();
		// The labels must equal the formatted strings exactly, with the seeded counts: 2 followed
		// claims and 1 in history.
		assertEquals(a.getString(R.string.Mob_monitoring_my_requests, 2), text(a, R.id.my_claims_monitoring_btn));
		assertEquals(a.getString(R.string.Mob_history_my_requests, 1), text(a, R.id.my_claims_history_btn));
		assertTrue(a.findViewById(R.id.my_claims_add_new_claim).isShown());
	}

	@Test
	public void j30DeclareClaim() throws Exception {
		DashboardActivity a = claims();
		click(a, R.id.my_claims_add_new_claim);
		AddClaimFragment f = screen(a, AddClaimFragment.class);
		pick(f.categoriesSpinner, f.typeSpinner, f.kindSpinner, f.reasonsSpinner);
		String comment = "Le radiateur du salon ne chauffe plus.";
		f.mComment.setText(comment);

		// The speech engine comes up, then the comment's speaker icon is tapped.
		ShadowTextToSpeech.addLanguageAvailability(a.getResources().getConfiguration().locale);
		// The last engine created is the form's. Its init listener is called with SUCCESS, so the
		// app treats speech as ready before the tap.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP two pixels inside the field's right edge, at y 10, lands on the speaker
		// icon. Down time and event time are both t.
		f.mComment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, f.mComment.getRight() - 2, 10, 0));
		assertEquals(comment, shadowOf(tts).getLastSpokenText());

		// A photo from the gallery.
		click(a, R.id.add_claim_camera_button);
		// Item 1 of the chooser is the gallery. A real 40 × 30 PNG is written to the cache, so the
		// returned file URI points at an image the app can read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File png = new File(a.getCacheDir(), "radiateur.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// A file from the file picker.
		click(a, R.id.add_claim_attached_file_button);
		// These four bytes must come back from the server's file store unchanged.
		byte[] quote = {'%', 'P', 'D', 'F'};
		pickFile(a, "devis.pdf", quote);

		// The same hour on two days.
		List<String> days = chooseSlots(f, 2);
		click(a, R.id.add_claim_validate_btn);
		// Validation only opens a confirmation dialog; the claim is sent when its validate button
		// is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirmation_dialog_validate_btn).performClick();

		screen(a, ClaimMonitorFragment.class);
		// New claims go to index 0 of the store's list, ahead of the seeded ones, which other
		// tests read at indexes 0 to 2.
		Rec stored = server.store().claims.get(0);
		assertEquals(comment, stored.s("COMMENT"));
		// The first category, type, kind and reason of the tree were chosen.
		assertEquals(server.store().categories.get(0).l("types").get(0).l("kinds").get(0).l("reasons").get(0).s("ID"), stored.s("_reason"));
		// Both days are stored, each the one labelled above its ticked column.
		List<String> slots = Arrays.asList(stored.s("AVAILABILITY").split(";"));
		assertEquals(stored.s("AVAILABILITY"), 2, slots.size());
		for (String day : days) {
			// For a day label whose second space-separated word is 5, the pattern is
			// ".*-0?5_8h-10h", so a slot ending in "-05_8h-10h" or "-5_8h-10h" matches. The
			// message shows the whole AVAILABILITY string on failure.
			assertTrue(stored.s("AVAILABILITY"), slots.stream().anyMatch(slot -> slot.matches(".*-0?" + day.split(" ")[1] + "_8h-10h")));
		}
		// Attachments are stored in the order they were added, photo first, then file. The photo's
		// stored name ends in -claim_img.jpeg even though a PNG was picked.
		assertTrue(stored.l("ATTACHMENTS").get(0).s("NOM").endsWith("-claim_img.jpeg"));
		assertArrayEquals(quote, server.store().files.get(stored.l("ATTACHMENTS").get(1).s("NOM")).data());
		// The confirmation toast carries the claim number the server stored as NUMERO_PH.
		assertTrue(toast().contains(stored.s("NUMERO_PH")));
		// The follow-up screen shows the new claim first.
		waitFor(() -> comment.equals(text(a, R.id.claim_monitor_details_comment)));
	}

	@Test
	public void j30MissingReasonOrCommentSendsNothing() {
		DashboardActivity a = claims();
		click(a, R.id.my_claims_add_new_claim);
		AddClaimFragment f = screen(a, AddClaimFragment.class);
		// The reason spinner stays on its prompt, so the first validation must fail on the reason.
		pick(f.categoriesSpinner, f.typeSpinner, f.kindSpinner);
		chooseSlots(f, 1);
		f.mComment.setText("Fuite");
		click(a, R.id.add_claim_validate_btn);
		assertTrue(toast().contains(a.getString(R.string.Mob_error_the_cliam_reason_is_mandatory)));

		pick(f.reasonsSpinner);
		f.mComment.setText("");
		click(a, R.id.add_claim_validate_btn);
		// The second validation has a reason but an empty comment. It must fail on the comment
		// instead, both as a toast and as the field's error.
		assertFalse(toast().contains(a.getString(R.string.Mob_error_the_cliam_reason_is_mandatory)));
		assertTrue(toast().contains(a.getString(R.string.comment_required)));
		assertEquals(a.getString(R.string.comment_required), f.mComment.getError().toString());
		// No confirmation dialog was shown, so no claim was submitted.
		assertNull(ShadowDialog.getLatestDialog());
		settle();
		// After settling, the store still holds only its three seeded claims: 2 followed plus 1 in
		// history.
		assertEquals(3, server.store().claims.size());
	}

	@Test
	public void j30KindWithoutReasonsAsksForAReason() {
		// The first type's second kind comes with no reason list.
		server.store().categories.get(0).l("types").get(0).l("kinds").get(1).put("reasons", null);
		DashboardActivity a = claims();
		click(a, R.id.my_claims_add_new_claim);
		AddClaimFragment f = screen(a, AddClaimFragment.class);
		pick(f.categoriesSpinner, f.typeSpinner, f.kindSpinner, f.reasonsSpinner);
		// Spinner positions run one ahead of list indexes because position 0 is the prompt.
		// Position 2 is therefore kinds.get(1), the kind whose reasons were removed, and the
		// reason spinner then holds only its prompt.
		f.kindSpinner.setSelection(2);
		settle();
		assertEquals(1, f.reasonsSpinner.getCount());
		f.mComment.setText("Évier bouché");
		chooseSlots(f, 1);
		click(a, R.id.add_claim_validate_btn);
		assertTrue(toast().contains(a.getString(R.string.Mob_error_the_cliam_reason_is_mandatory)));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void j30ScreensLeftHearNoLaterAnswers() {
		DashboardActivity a = login();
		// Registering makes onCrash receive exceptions thrown by any subscriber, including
		// handlers that run after their screen is gone.
		EventBus.getDefault().register(this);
		// The claim screen is left before the server answers its lists.
		synchronized (server.store()) {
			shadowOf(a).clickMenuItem(R.id.menu_claims);
			screen(a, ClaimFragment.class);
			a.onBackPressed();
			screen(a, DashboardFragment.class);
		}
		settle();
		// A claim form is opened and cancelled, then another one is sent.
		shadowOf(a).clickMenuItem(R.id.menu_claims);
		screen(a, ClaimFragment.class);
		waitFor(() -> text(a, R.id.my_claims_monitoring_btn).contains("("));
		click(a, R.id.my_claims_add_new_claim);
		screen(a, AddClaimFragment.class);
		click(a, R.id.add_claim_cancel_btn);
		screen(a, ClaimFragment.class);
		click(a, R.id.my_claims_add_new_claim);
		AddClaimFragment f = screen(a, AddClaimFragment.class);
		pick(f.categoriesSpinner, f.typeSpinner, f.kindSpinner, f.reasonsSpinner);
		f.mComment.setText("Fuite");
		chooseSlots(f, 1);
		click(a, R.id.add_claim_validate_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirmation_dialog_validate_btn).performClick();
		screen(a, ClaimMonitorFragment.class);
		settle();
		// An empty list prints as "[]". Comparing the strings puts any recorded throwables in the
		// failure message.
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void j31NfcTagOpensPresetClaimFormAndSendsIt() {
		// A tag-discovered intent with the default category is passed to signIn. The dashboard
		// built from the result opens the add-claim form directly.
		Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).addCategory(Intent.CATEGORY_DEFAULT);
		DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, signIn(tag, TENANT, PASSWORD)).setup().get();
		AddClaimFragment f = screen(a, AddClaimFragment.class);
		settle();
		// The preset is category 1, type 2, kind 3 and reason 5 of the seeded tree. Each spinner
		// shows the LIBELLE of its item.
		Rec cat = server.store().categories.get(1);
		Rec type = cat.l("types").get(2);
		Rec kind = type.l("kinds").get(3);
		assertEquals(cat.s("LIBELLE"), f.categoriesSpinner.getSelectedItem());
		assertEquals(type.s("LIBELLE"), f.typeSpinner.getSelectedItem());
		assertEquals(kind.s("LIBELLE"), f.kindSpinner.getSelectedItem());
		assertEquals(kind.l("reasons").get(5).s("LIBELLE"), f.reasonsSpinner.getSelectedItem());

		f.mComment.setText("Porte du hall bloquée");
		chooseSlots(f, 1);
		click(a, R.id.add_claim_validate_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirmation_dialog_validate_btn).performClick();
		screen(a, ClaimMonitorFragment.class);
		assertEquals("Porte du hall bloquée", server.store().claims.get(0).s("COMMENT"));
		waitFor(() -> "Porte du hall bloquée".equals(text(a, R.id.claim_monitor_details_comment)));
	}

	/** Writes a follow-up, with this picked file and this camera photo attached if there are, and sends it. */
	private Dialog followUp(DashboardActivity a, String comment, byte[] attached, Bitmap photo) {
		// On the follow-up screen, this button opens the dialog used both for follow-ups and for
		// the quitus.
		click(a, R.id.claim_monitor_validate_quitus);
		Dialog d = ShadowDialog.getLatestDialog();
		if (attached != null) {
			d.findViewById(R.id.add_claim_attached_file_button).performClick();
			pickFile(a, "devis.pdf", attached);
		}
		if (photo != null) {
			// The camera, started with no output location, returns its picture in the "data" extra.
			d.findViewById(R.id.add_claim_camera_button).performClick();
			// Item 0 of the chooser is the camera.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("data", photo));
		}
		((EditText) d.findViewById(R.id.add_claim_comment)).setText(comment);
		// Validate is pressed even when the comment is empty. j32EmptyFollowUpSendsNothing relies
		// on the dialog then staying open.
		d.findViewById(R.id.dialog_quitus_validate_btn).performClick();
		return d;
	}

	@Test
	public void j32FollowClaimDownloadAndAddFollowUp() throws Exception {
		DashboardActivity a = claims();
		click(a, R.id.my_claims_monitoring_btn);
		ClaimMonitorFragment m = screen(a, ClaimMonitorFragment.class);
		Rec claim = server.store().claims.get(0);
		// The follow-up list holds the two seeded followed claims, and the first one's details are
		// shown.
		assertEquals(2, m.adapter.getCount());
		assertEquals(claim.s("COMMENT"), text(a, R.id.claim_monitor_details_comment));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.claim_monitor_details_follows)).getChildCount());

		ListView att = a.findViewById(R.id.claim_monitor_details_attachments);
		String nom = claim.l("ATTACHMENTS").get(0).s("NOM");
		// Stored attachment names are a prefix, a hyphen and the file name; the list shows the
		// part after the first hyphen. For example, "x-claim_img.jpeg" is listed as
		// "claim_img.jpeg".
		assertEquals(nom.split("-")[1], att.getItemAtPosition(0));
		att.performItemClick(att.getChildAt(0), 0, 0);
		// The file is offered to the viewers once it is written (earlier permission requests are passed over).
		waitFor(() -> {
			Intent started = shadowOf(a).getNextStartedActivity();
			return started != null && Intent.ACTION_CHOOSER.equals(started.getAction());
		});
		// The downloaded copy lies in the app's files directory under its stored name and must
		// match the server's bytes.
		assertArrayEquals(server.store().files.get(nom).data(), Files.readAllBytes(new File(a.getFilesDir(), nom).toPath()));

		byte[] quote = {'%', 'P', 'D', 'F'};
		// The attachment count before the follow-up. The photo and file sent with it are then
		// found at this index and the next.
		int attachments = claim.l("ATTACHMENTS").size();
		followUp(a, "Toujours une fuite", quote, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		settle();
		// The seeded claim has two follows, so the new one lands at index 2. The text-only
		// follow-up below brings the count to four.
		assertEquals("Toujours une fuite", claim.l("FOLLOWS").get(2).s("COM_SUIVI"));
		assertEquals(attachments + 2, claim.l("ATTACHMENTS").size());
		assertTrue(claim.l("ATTACHMENTS").get(attachments).s("NOM").endsWith("-claim_img.jpeg"));
		assertArrayEquals(quote, server.store().files.get(claim.l("ATTACHMENTS").get(attachments + 1).s("NOM")).data());
		// A later follow-up with text only sends no attachment again.
		followUp(a, "Merci", null, null);
		settle();
		assertEquals(4, claim.l("FOLLOWS").size());
		assertEquals(attachments + 2, claim.l("ATTACHMENTS").size());
	}

	@Test
	public void j32EmptyFollowUpSendsNothing() {
		DashboardActivity a = claims();
		click(a, R.id.my_claims_monitoring_btn);
		screen(a, ClaimMonitorFragment.class);
		Dialog d = followUp(a, "", null, null);
		// The empty comment is refused with this toast, the dialog stays open, and the store keeps
		// its two follows.
		assertEquals(a.getString(R.string.comment_required), toast());
		assertTrue(d.isShowing());
		settle();
		assertEquals(2, server.store().claims.get(0).l("FOLLOWS").size());
	}

	@Test
	public void j33HistoryQuitusIsRecordedAndShown() {
		DashboardActivity a = claims();
		click(a, R.id.my_claims_history_btn);
		screen(a, ClaimMonitorFragment.class);
		// Index 2 is the one claim in history, after the two followed ones.
		Rec claim = server.store().claims.get(2);
		assertEquals(claim.s("COMMENT"), text(a, R.id.claim_monitor_details_comment));
		click(a, R.id.claim_monitor_validate_quitus);
		Dialog d = ShadowDialog.getLatestDialog();
		((Switch) d.findViewById(R.id.switch_intervention_confirm)).setChecked(true);
		((Switch) d.findViewById(R.id.switch_problem_solved)).setChecked(true);
		d.findViewById(R.id.dialog_quitus_validate_btn).performClick();
		waitFor(() -> a.getString(R.string.update_data_done).equals(toast()));
		// Both switches are recorded in the claim's _quitus record as the string "true".
		assertEquals("true", claim.r("_quitus").s("rdvDone"));
		assertEquals("true", claim.r("_quitus").s("problemSolved"));
	}
}
