/*
 * Extends ClaimMonitorFragment to inflate its layout, bind its widget fields and hand out a
 * builder. During onCreate this instance's notifier is made the current one so that init_ can
 * register the fragment as its listener. After the view exists, onViewCreated fires that notifier,
 * which runs onViewChanged to look up each widget by id and then call afterViews. onDestroyView
 * drops the stored root view and every bound field, and findViewById searches only that stored
 * root view.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimMonitorFragment_
    extends ClaimMonitorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired from
     * onViewCreated each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and in
     * both windows findViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the one it replaced, so
        // the registration in init_ lands on onViewChangedNotifier_. Restoring the previous
        // notifier afterwards leaves the global current notifier as it was before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups use the stored root rather than the activity, so only widgets inside this
        // fragment's layout are found; a missing id or absent view yields null, and casting null
        // in onViewChanged leaves the field null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. Only when it returns null is
        // claim_monitor_fragment inflated, with container used for layout parameters but not
        // attached.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_monitor_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every widget field here means no view reference outlives the
        // fragment's view; the next onViewChanged assigns them all again.
        contentView_ = null;
        mTitle = null;
        pager = null;
        mFollowsLabel = null;
        mFollows = null;
        mStatement = null;
        mComment = null;
        mCompanyName = null;
        mUgName = null;
        mUgAddress = null;
        mAvailability = null;
        mCcName = null;
        mCcPhone = null;
        mAttachmentsLabel = null;
        mAttachments = null;
        mDetails = null;
        quitusButton = null;
        ttsImg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass handles the view first, then the notifier calls onViewChanged on this
        // fragment, so the fields are filled only once a content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClaimMonitorFragment_.FragmentBuilder_ builder() {
        return new ClaimMonitorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned before afterViews runs at the end, so afterViews sees the whole
        // set, with null for any id not present in the layout.
        mTitle = ((TextView) hasViews.findViewById(R.id.action_bar_title));
        pager = ((ViewPager) hasViews.findViewById(R.id.claim_monitor_pager));
        mFollowsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_follows_label));
        mFollows = ((LinearLayout) hasViews.findViewById(R.id.claim_monitor_details_follows));
        mStatement = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_statement));
        mComment = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_comment));
        mCompanyName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_company_name));
        mUgName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_name));
        mUgAddress = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_address));
        mAvailability = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_availability));
        mCcName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_name));
        mCcPhone = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_phone));
        mAttachmentsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_attachments_label));
        mAttachments = ((ListView) hasViews.findViewById(R.id.claim_monitor_details_attachments));
        mDetails = ((LinearLayout) hasViews.findViewById(R.id.claim_monitor_details));
        quitusButton = ((Button) hasViews.findViewById(R.id.claim_monitor_validate_quitus));
        ttsImg = ((ImageView) hasViews.findViewById(R.id.tts_img));
        afterViews();
    }

    /**
     * Collects arguments in the inherited args bundle. build creates this subclass rather than the
     * base class, which is what makes the binding above happen.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimMonitorFragment_.FragmentBuilder_, ClaimMonitorFragment>
    {


        @Override
        public ClaimMonitorFragment build() {
            ClaimMonitorFragment_ fragment_ = new ClaimMonitorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
