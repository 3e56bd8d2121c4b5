/*
 * Covers "Mes Informations" and its rows: avatar, contact numbers, personal details, job and
 * notification choices. open() logs in, registers the test itself on EventBus, and waits for the
 * document, category and contract-type lookups before reaching the screen. Any
 * SubscriberExceptionEvent is collected, and noCrash fails the test afterwards if a subscriber
 * threw. claire() reads tenant 1001 from the stub store, where updates are checked after the
 * toast.
 */
package fr.brarator.sigh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import fr.brarator.sigh.activities.DashboardActivity;
import fr.brarator.sigh.fragments.MyFolderFragment;
import fr.brarator.sigh.fragments.MyInfoFragment;
import fr.brarator.sigh.fragments.ParametreFragment;
import fr.brarator.sigh.fragments.ProfessionFragment;
import fr.brarator.sigh.fragments.UserCoordonneesFragment;
import fr.brarator.sigh.fragments.UserInfoFragment;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.stubs.server.Rec;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J21: "Mon dossier" -> "Mes Informations" and its four rows. */
public class MyInfoJobsTest extends AppDriver {

	/**
	 * Throwables from failing EventBus subscribers, in the order they were posted.
	 */
	private final List<Throwable> crashes = new ArrayList<>();
	private DashboardActivity app;

	/**
	 * EventBus posts a SubscriberExceptionEvent when a subscriber method throws; this test
	 * receives them once open() registers it.
	 */
	@Subscribe
	public void onCrash(SubscriberExceptionEvent e) {
		crashes.add(e.throwable);
	}

	/** No screen's subscriber failed during the test. */
	@After
	public void noCrash() {
		// Comparing with "[]" prints the collected throwables in the failure message.
		assertEquals("[]", crashes.toString());
	}

	/** Logs in, opens "Mon dossier" -> "Mes Informations", then its row (if any), and waits for that screen. */
	private void open(int row, Class<? extends Fragment> type) {
		app = login();
		EventBus.getDefault().register(this);
		BraratorLocataireManager m = BraratorLocataireManager.getInstance();
		// The screens read these lookups when built, so none is opened before all three are in the
		// manager.
		waitFor(() -> m.getDocModel() != null && m.getCategories() != null && m.getTypeContracts() != null);
		click(app, R.id.myFolder);
		// Row 4 of "Mon dossier" opens "Mes Informations".
		tapRow(screen(app, MyFolderFragment.class).recycler_view, 4);
		// A negative row stays on "Mes Informations" itself.
		if (row >= 0) {
			tapRow(screen(app, MyInfoFragment.class).recycler_view, row);
		}
		screen(app, type);
	}

	private void toast(int id) {
		toast(app.getString(id));
	}

	/** Back to "Mes Informations", then its row again. */
	private void reopen(int row, Class<? extends Fragment> type) {
		app.onBackPressed();
		tapRow(screen(app, MyInfoFragment.class).recycler_view, row);
		screen(app, type);
	}

	private Rec claire() {
		// Tenant 1001 is the account login() uses; reads go to the live store, so they see
		// updates.
		return server.store().tenants.get("1001");
	}

	@Test
	public void j17ChangesTheProfilePictureFromTheGallery() throws Exception {
		open(-1, MyInfoFragment.class);
		assertEquals("Mme Claire MARTIN", text(app, R.id.userName));
		assertEquals(TENANT, text(app, R.id.userMail));
		click(app, R.id.userImg);
		// Item 1 picks from the gallery; item 0 takes a picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(app).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 64×48 PNG is produced with ImageIO, so the app decodes a valid image.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri picked = Uri.parse("content://media/external/images/media/42");
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		toast(R.string.update_data_done);
		// The stored avatar ends in ".jpeg" though a PNG was picked.
		assertTrue(claire().s("AVATAR").endsWith(".jpeg"));
		// The tenant is fetched again, with the new picture.
		waitFor(() -> claire().s("AVATAR").equals(BraratorLocataireManager.getInstance().getTenant().getAvatarUrl()));
		settle();
	}

	/** Taps the avatar, then "take a picture"; what that started. */
	private Intent takePicture() {
		// Cleared so the intent read afterwards is the one this tap started.
		shadowOf(app).clearNextStartedActivities();
		click(app, R.id.userImg);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(app).getNextStartedActivityForResult().intent;
	}

	@Test
	public void j17TakesAPictureOnceTheCameraIsAllowedAfterARefusal() throws Exception {
		// The storage is allowed (the dashboard asks no more), the camera was refused once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The rationale flag stands for a camera permission refused once.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		// Registers an activity answering ACTION_IMAGE_CAPTURE, so a capture intent has somewhere
		// to go.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dcim.mkdirs();
		// As on a device, the public folders are in the external storage (where the FileProvider looks).
		ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().getParentFile().toPath());
		open(-1, MyInfoFragment.class);
		// Left and opened again: the first screen must not hear the upload's answer any more.
		app.onBackPressed();
		tapRow(screen(app, MyFolderFragment.class).recycler_view, 4);
		screen(app, MyInfoFragment.class);
		// Without the camera permission, the tap asks for it instead of starting a capture.
		assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePicture().getAction());
		assertEquals(Manifest.permission.CAMERA, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		String avatar = claire().s("AVATAR");
		// A cancelled capture must leave the avatar unchanged.
		shadowOf(app).receiveResult(takePicture(), Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(avatar, claire().s("AVATAR"));
		Intent shot = takePicture();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		// The PNG is written in DCIM/Camera under the file name the app put in EXTRA_OUTPUT, as a
		// camera app would.
		Files.write(new File(dcim, ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()).toPath(), png.toByteArray());
		// Capture results carry no data; the app finds the picture at its output URI.
		shadowOf(app).receiveResult(shot, Activity.RESULT_OK, null);
		toast(R.string.update_data_done);
		assertNotEquals(avatar, claire().s("AVATAR"));
		settle();
	}

	@Test
	public void j18UpdatesPhoneNumbersThenRefusesASecondUpdateWhilePending() {
		open(0, UserCoordonneesFragment.class);
		// Numbers are shown in pairs of digits, each followed by a space, including a trailing
		// one.
		assertEquals("01 99 00 00 01 ", text(app, R.id.domicileValueText));
		assertEquals("01 99 00 00 02 ", text(app, R.id.bureauValueText));
		assertEquals("06 39 98 00 01 ", text(app, R.id.mobileValueText));
		click(app, R.id.updateInfo);
		waitFor(() -> app.findViewById(R.id.validateInfo).getVisibility() == View.VISIBLE);
		((EditText) app.findViewById(R.id.mobileValue)).setText("0611223344");
		((EditText) app.findViewById(R.id.bureauValue)).setText("+33199000002");
		click(app, R.id.validateInfo);
		toast(R.string.update_data_done);
		// The screen shows the formatted number, while the store keeps the digits as entered.
		assertEquals("06 11 22 33 44 ", text(app, R.id.mobileValueText));
		assertEquals("0611223344", claire().s("TELEPHONE_MOBILE"));
		assertEquals("+33199000002", claire().s("TELEPHONE_TRAVAIL"));
		// After reopening, the pending change makes the screen refuse a second form.
		reopen(0, UserCoordonneesFragment.class);
		click(app, R.id.updateInfo);
		toast(R.string.Mod_update_is_being);
		assertEquals(View.GONE, app.findViewById(R.id.validateInfo).getVisibility());
	}

	@Test
	public void j18PausedAndResumedStillOpensTheForm() {
		open(0, UserCoordonneesFragment.class);
		// Pause and resume must not leave the update button unable to open the form.
		dashboard.pause().resume();
		click(app, R.id.updateInfo);
		waitFor(() -> app.findViewById(R.id.validateInfo).getVisibility() == View.VISIBLE);
	}

	@Test
	public void j18UpdateAsksNothingWithNoTenantLoaded() {
		open(0, UserCoordonneesFragment.class);
		// As if no tenant were loaded, a case the screen shows as "not specified".
		BraratorLocataireManager.getInstance().setTenant(null);
		click(app, R.id.updateInfo);
		settle();
		assertEquals(View.GONE, app.findViewById(R.id.updateProgress).getVisibility());
	}

	@Test
	public void j19ShowsPersonalInformationOrNotSpecified() {
		open(1, UserInfoFragment.class);
		assertEquals("Mme Claire MARTIN", text(app, R.id.userName));
		assertEquals("1234567", text(app, R.id.numAllocataireValue));
		assertEquals("CAF de Paris", text(app, R.id.organiseCafValue));
		// As if the server had no CAF centre for her.
		BraratorLocataireManager.getInstance().getTenant().setCafCenter(null);
		reopen(1, UserInfoFragment.class);
		assertEquals(app.getString(R.string.Mob_not_specified), text(app, R.id.numAllocataireValue));
	}

	@Test
	public void j20UpdatesProfessionalSituationThenRefusesASecondWhilePending() {
		open(2, ProfessionFragment.class);
		assertEquals("Employés", text(app, R.id.numAllocataireValue));
		assertEquals("Comptable", text(app, R.id.organiseCafValue));
		assertEquals("CDI", text(app, R.id.typeContratvalue));
		assertTrue(text(app, R.id.employerValue).endsWith("Atelier Dubois"));
		click(app, R.id.updateBillingInfo);
		waitFor(() -> app.findViewById(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
		((Spinner) app.findViewById(R.id.profesional_situaltion_spinner)).setSelection(2);
		((Spinner) app.findViewById(R.id.type_contract_spinner)).setSelection(1);
		((EditText) app.findViewById(R.id.proffesionEdit)).setText("Ingénieure");
		((EditText) app.findViewById(R.id.employerEdit)).setText("Bureau Exemple");
		// Lets spinner selection callbacks run before the update reads the form.
		settle();
		click(app, R.id.update);
		toast(" Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.");
		Rec job = claire().r("employer");
		// Spinner positions reach the store as ids ("3" and "2"); the text fields are stored as
		// typed.
		assertEquals("3 2 Ingénieure Bureau Exemple", job.s("TYPE_CONTRAT") + " " + job.s("ID_TYPE_EMPLOYEMENT") + " "
				+ job.s("NATURE") + " " + job.s("EMPLOYER"));
		// After the update the app is back on "Mes Informations".
		tapRow(screen(app, MyInfoFragment.class).recycler_view, 2);
		screen(app, ProfessionFragment.class);
		click(app, R.id.updateBillingInfo);
		toast(R.string.Mod_update_is_being);
		// The refused second update returns to "Mes Informations".
		screen(app, MyInfoFragment.class);
	}

	@Test
	public void j21ChoosesNotificationsKeptOnTheNextVisit() {
		open(3, ParametreFragment.class);
		CheckBox mail = app.findViewById(R.id.mailCheck);
		// Seeded as mail on and SMS off.
		assertTrue(mail.isChecked() && !((CheckBox) app.findViewById(R.id.smsCheck)).isChecked());
		click(app, R.id.updateInfo);
		// The boxes can be changed only in update mode.
		assertTrue(mail.isEnabled());
		mail.performClick();
		((CheckBox) app.findViewById(R.id.smsCheck)).performClick();
		click(app, R.id.validateInfo);
		toast(R.string.update_data_done);
		// Choices are stored as "0"/"1" flags: mail off, SMS on.
		assertEquals("0 1", claire().s("RECEPTION_EMAIL") + " " + claire().s("RECEPTION_SMS"));
		reopen(3, ParametreFragment.class);
		mail = app.findViewById(R.id.mailCheck);
		// The reopened screen reads the saved choices back.
		assertTrue(!mail.isChecked() && ((CheckBox) app.findViewById(R.id.smsCheck)).isChecked());
		click(app, R.id.updateInfo);
		mail.performClick();
		click(app, R.id.validateInfo);
		toast(R.string.update_data_done);
		assertEquals("1 1", claire().s("RECEPTION_EMAIL") + " " + claire().s("RECEPTION_SMS"));
	}
}
