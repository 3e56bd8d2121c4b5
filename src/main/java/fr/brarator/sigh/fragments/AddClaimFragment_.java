/*
 * Extends AddClaimFragment to bind its view fields and the cancel click once the layout exists,
 * then calls afterViews. During onCreate, this fragment registers itself with its own
 * OnViewChangedNotifier. onViewCreated then fires that notifier, which calls onViewChanged to look
 * up each view by id. onDestroyView drops all those references so they do not outlive the view.
 * Instances are created through builder(), which returns this subclass and attaches the builder's
 * arguments.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddClaimFragment_ extends AddClaimFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that receives this fragment's registration and later triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Installs this instance's notifier before init_ registers the listener, so the registration
     * lands here and not in whatever notifier was current. The previous notifier is restored
     * afterward so an enclosing one is left unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, because lookups go through the
     * stored content view, not the activity.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    /**
     * A view from the superclass wins. R.layout.addclaimfragment is inflated only when the parent
     * returns null, and attachToRoot is false because the fragment manager attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.addclaimfragment, container, false);
        }
        return contentView_;
    }

    /**
     * Clears the content view and every bound field so lookups and field use after destruction see
     * null instead of a detached view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        categoriesSpinner = null;
        typeSpinner = null;
        kindSpinner = null;
        reasonsSpinner = null;
        kindLabel = null;
        reasonLabel = null;
        categoryLabel = null;
        typeLabel = null;
        mGridView = null;
        mListView = null;
        mCalendarMonth = null;
        mRootView = null;
        mRecyclerView = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mValidateBtn = null;
        mCancelButton = null;
        mTitle = null;
        mComment = null;
        comment = null;
        mCameraImg = null;
        mAttachedFileName = null;
        mAttachedFileLayout = null;
        mAvailabilityComment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs after the view is attached to the fragment, so the lookups in onViewChanged find views
     * through findViewById above.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each lookup yields null if the id is absent from the inflated layout. Only mCancelButton is
     * null-checked before use. afterViews runs last, so it can rely on every field already being
     * assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        categoriesSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_categories));
        typeSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_types));
        kindSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_kinds));
        reasonsSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_reasons));
        kindLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_kinds_label));
        reasonLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_reasons_label));
        categoryLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_categories_label));
        typeLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_types_label));
        mGridView = ((GridView) hasViews.findViewById(R.id.add_claim_calendar_gridView));
        mListView = ((ListView) hasViews.findViewById(R.id.add_claim_calendar_listView));
        mCalendarMonth = ((TextView) hasViews.findViewById(R.id.add_claim_calendar_month));
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.addClaimRootView));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.add_claim_calendar_recyclerView));
        mAttachedFileBtn = ((Button) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((Button) hasViews.findViewById(R.id.add_claim_camera_button));
        mValidateBtn = ((Button) hasViews.findViewById(R.id.add_claim_validate_btn));
        mCancelButton = ((Button) hasViews.findViewById(R.id.add_claim_cancel_btn));
        mTitle = ((TextView) hasViews.findViewById(R.id.action_bar_title));
        mComment = ((EditText) hasViews.findViewById(R.id.add_claim_comment));
        comment = ((TextView) hasViews.findViewById(R.id.custom_confirmation_dialog_message));
        mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        mAvailabilityComment = ((EditText) hasViews.findViewById(R.id.add_claim_availability_comment));
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddClaimFragment_.this.CancelClicked();
                }

            });
        }
        afterViews();
    }

    /**
     * Collects arguments through the FragmentBuilder API. build() always returns AddClaimFragment_
     * so the view binding above takes effect, with the collected arguments bundle set before the
     * fragment is added.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddClaimFragment> {

        @Override
        public AddClaimFragment build() {
            AddClaimFragment_ fragment_ = new AddClaimFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
