/*
 * Renders one claim as a page, typically one of several in a pager. newInstance packs a position,
 * a scale and a history flag into arguments. onCreateView reads them back, inflates the page,
 * fills it from the claim at that position and scales the root. The claim is taken from either the
 * history list or the current list of the shared BraratorLocataireManager instance, so pos must be
 * a valid index into the list that the flag selects.
 */
package fr.brarator.sigh.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;
import fr.brarator.sigh.SighApplication;
import fr.brarator.sigh.adapters.CustomLinearLayout;
import fr.brarator.sigh.models.ClaimModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClaimMonitorFragments extends Fragment {

    /**
     * Claim shown by this page; mapData reassigns it every time the view is created.
     */
    private ClaimModel cm;
    private boolean isHistory;

	public ClaimMonitorFragments() {
	}

	/**
	 * Values travel in a Bundle rather than constructor parameters so that a fragment re-created
	 * by the framework gets them again. Fragment.instantiate calls the empty constructor and
	 * attaches the bundle.
	 */
	public static Fragment newInstance(Context context, int pos,
			float scale, boolean isHistory) {
		Bundle b = new Bundle();
		b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("isHistory", isHistory);

		return Fragment
				.instantiate(context,
						ClaimMonitorFragments.class.getName(), b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		int pos = getArguments().getInt("pos");
        // Must be read before mapData, which uses it to choose the list.
        isHistory = getArguments().getBoolean("isHistory");

		LinearLayout l = (LinearLayout) inflater.inflate(
				R.layout.fragment_claim_monitor, container, false);

		this.mapData(pos, l);
		// The inflated layout must contain a CustomLinearLayout with id root, or this cast fails.
		// The scale argument is then applied to it through setScaleBoth.
		CustomLinearLayout root = (CustomLinearLayout) l.findViewById(R.id.root);

		float scale = getArguments().getFloat("scale");
		root.setScaleBoth(scale);

		return l;
	}

	private void mapData(int pos, LinearLayout l) {
		
		TextView publishDate = (TextView) l.findViewById(R.id.claim_monitor_date);
        TextView claimTitle = (TextView) l.findViewById(R.id.claim_monitor_title);
		TextView claimDescription = (TextView) l.findViewById(R.id.claim_monitor_description);
		TextView claimStatut = (TextView) l.findViewById(R.id.claim_monitor_status);
		ImageView mStatusImg = (ImageView) l.findViewById(R.id.claim_monitor_status_img);

		// The text starts with the localized label, ": " and a newline. It continues with the
		// category, plus the "for" label and the motive on new lines when the motive is non-empty.
		// When the category is null or empty it continues with the comment instead. For example,
		// category "Plumbing" with motive "Leak" gives: label, newline, "Plumbing ", newline,
		// for-label ": ", newline, "Leak".
		String commentDetailsTxt = getResources().getString(R.string.Mob_your_claim_concerns)+": " + "\n";

        if(isHistory)
            cm = BraratorLocataireManager.getInstance().getClaimsHistory().get(pos);
        else
            cm = BraratorLocataireManager.getInstance().getClaims().get(pos);

        if (cm.getCATEGORY() != null && !cm.getCATEGORY().isEmpty()) {
            commentDetailsTxt += cm.getCATEGORY();

            if (!cm.getMOTIF().isEmpty()){
                commentDetailsTxt += " " + "\n" + getResources().getString(R.string.Mob_for)+": " + "\n" + cm.getMOTIF();
            }
        } else{
            commentDetailsTxt += cm.getCOMMENT();
        }

        // When the claim has no date, the current local time formatted as yyyy-MM-dd HH:mm:ss is
        // shown in the same "published on" text.
        if (cm.getDATE() != null)
            publishDate.setText(String.format(getString(R.string.Mob_published_on_x), cm.getDATE()));
        else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            publishDate.setText(String.format(getString(R.string.Mob_published_on_x), currentDateandTime));
        }

        // Without a claim number the title is hidden entirely rather than shown with an empty
        // number.
        if (cm.getNUMERO_PH() != null)
            claimTitle.setText(String.format(getString(R.string.Mob_claim_number_x), cm.getNUMERO_PH()));
        else
            claimTitle.setVisibility(View.GONE);

        claimDescription.setText(getString(R.string.description_text) + commentDetailsTxt);

        // Only a status equal to "1" is shown as open, in orange with the status_ko icon. Any
        // other value, such as "0" or "", shows as closed in green. getSTATUS must not return
        // null, since equals is called on it.
        if (cm.getSTATUS().equals("1")){

            claimStatut.setText(getString(R.string.Mob_your_claim_is_open));
            claimStatut.setTextColor(getResources().getColor(R.color.color_orange));
            mStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.status_ko));
        } else{
            claimStatut.setText(getString(R.string.Mob_your_claim_is_closed));
            claimStatut.setTextColor(getResources().getColor(R.color.color_green));
            mStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.status_ok));
        }
	}

    @Override
    public void onResume() {
        super.onResume();

        // Records the screen name each time a page resumes, so swiping back to a page counts
        // again.
        SighApplication.getInstance().trackScreenView("Claim Monitor Screens");
    }
}
