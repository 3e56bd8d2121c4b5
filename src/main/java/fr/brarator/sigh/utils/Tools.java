/*
 * Static helpers for screens: status bar colouring, lookups into the BraratorLocataireManager
 * singleton, a fallback for blank strings, a camera or gallery chooser, and regex checks on email
 * and password format. The methods keep no state of their own, and the lookups read whatever the
 * manager holds at call time.
 */
package fr.brarator.sigh.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.ContractLeaseModel;
import fr.brarator.sigh.models.ContratModel;
import fr.brarator.sigh.models.SocioProfessionalCategoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	/**
	 * color is a colour resource id, resolved through the activity's resources, not an ARGB value.
	 * The window paints the status bar colour only once it draws system bar backgrounds and the
	 * translucent status flag is cleared, so both flag changes come before setStatusBarColor.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(Activity activity, int color) {
		Window window = activity.getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// finally change the color
		window.setStatusBarColor(activity.getResources().getColor(color));
	}

	/**
	 * Request codes that selectImage passes to startActivityForResult. The result comes back to
	 * the fragment's onActivityResult with one of these codes, which tells a camera capture from a
	 * gallery pick.
	 */
	public static final int REQUEST_CODE_CAMERA_CAPTURE = 1;
	public static final int REQUEST_CODE_SELECT_PICTURE = 2;


	/**
	 * Returns the first entry of the manager's contract lease list, in list order, that is tied to
	 * the contract at the manager's contract position. Returns null when the tenant or its
	 * contract list is null, or when nothing matches. The position must index into the contract
	 * list, and ids are compared ignoring case.
	 */
	public static ContractLeaseModel getContractLease(){
		if(BraratorLocataireManager.getInstance().getTenant() != null
				&& BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {

			ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition());

			for (int i = 0; i < BraratorLocataireManager.getInstance().getContractLeaseModel().size(); i++) {
				ContractLeaseModel model = BraratorLocataireManager.getInstance().getContractLeaseModel().get(i);

				// A model matches when its insurance, or its first housing or parking lease,
				// belongs to the current contract.
				if ((model.getInsurance() != null && model.getInsurance().getIDCONTRAT().equalsIgnoreCase(currentContract.getId()))
						|| (model.getLogementBailList() != null && model.getLogementBailList().size() > 0 && model.getLogementBailList().get(0).getIDCONTRAT().equalsIgnoreCase(currentContract.getId()))
						|| (model.getStationnementBailList() != null && model.getStationnementBailList().size() > 0 && model.getStationnementBailList().get(0).getIDCONTRAT().equalsIgnoreCase(currentContract.getId()))) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the label of the first category whose id equals id ignoring case. Returns an empty
	 * string when nothing matches, which includes a null id.
	 */
	public static String getProfession(String id) {
		ArrayList<SocioProfessionalCategoryModel> prof = BraratorLocataireManager.getInstance().getCategories();
		for(SocioProfessionalCategoryModel profession : prof) {
			if(profession.getId().equalsIgnoreCase(id)) {
				return profession.getLibelle();
			}
		}
		return "";
	}

	/**
	 * Null, the literal strings "null" and "NULL", and the empty string become notSpecified. Other
	 * casings such as "Null" pass through unchanged, and so do strings of spaces such as " ".
	 */
	public static String strFilter(String v, String notSpecified) {
		if(v == null || "null".equals(v) || "NULL".equals(v) || "".equals(v)) {
			v = notSpecified;
		}

		return v;
	}

	/**
	 * Shows a list dialog over the fragment. Item 0 opens the camera and item 1 the gallery
	 * picker, each started from the fragment with its own request code, so the result goes to that
	 * fragment.
	 */
	public static void selectImage(final Fragment fragment) {
		Resources res = fragment.getResources();

		final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library),
				res.getString(R.string.Mob_action_cancel) };

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				fragment.getContext(), android.R.style.Theme_Holo_Light_Dialog));

		builder.setTitle(R.string.Mob_add_picture_to_my_claim);
		builder.setIcon(R.drawable.camera_icon);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA_CAPTURE);
				} else if (item == 1) {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					fragment.startActivityForResult(i, REQUEST_CODE_SELECT_PICTURE);
				} else if (item == 3) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	public static boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
		Matcher matcher = pattern.matcher(email);

		return matcher.matches();
	}

	/**
	 * Needs at least six characters, a lowercase letter, an uppercase letter and two adjacent
	 * digits anywhere in the string: "Abcd12" passes, but "Abc1d2" fails because its digits are
	 * split.
	 */
	public static boolean isPasswordValid(String pass) {
		Pattern pattern = Pattern.compile("((?=.*\\d{2,})(?=.*[a-z])(?=.*[A-Z]).{6,})");
		Matcher matcher = pattern.matcher(pass);

		return matcher.matches();
	}
}
