/*
 * Binds AssuranceFragment to its layout: it inflates fragment_assurance_layout when the parent
 * returns no view, assigns every annotated field by id, attaches the update and validate click
 * handlers, then calls afterViews. Binding is driven by an OnViewChangedNotifier: onCreate
 * registers this fragment as its listener, and onViewCreated fires it, so onViewChanged runs once
 * per created view. onDestroyView clears every view reference so the next view is bound afresh.
 * FragmentBuilder_ builds instances of this subclass, which carries the bindings.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssuranceFragment_
    extends AssuranceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in only around init_, so the registration lands in this
        // fragment's own notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups never reach a
        // discarded view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns no view here, so the layout is inflated without attaching it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_assurance_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields after super.onDestroyView, which unregisters from EventBus, drops
        // references to the old view hierarchy.
        contentView_ = null;
        mRootView = null;
        assuranceName = null;
        policeValue = null;
        assuranceValidity = null;
        update = null;
        validateUpdate = null;
        updateProgress = null;
        mCameraImg = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mAttachedFileName = null;
        mAddAttachementlayout = null;
        mPiecesText = null;
        mAttachedFileLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this instead of new AssuranceFragment(), whose instances never bind their views.
     */
    public static AssuranceFragment_.FragmentBuilder_ builder() {
        return new AssuranceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.assuranceFragmentRoot));
        assuranceName = ((EditText) hasViews.findViewById(R.id.assuranceName));
        policeValue = ((EditText) hasViews.findViewById(R.id.policeValue));
        assuranceValidity = ((TextView) hasViews.findViewById(R.id.assuranceValidity));
        update = ((Button) hasViews.findViewById(R.id.update));
        validateUpdate = ((Button) hasViews.findViewById(R.id.validateUpdate));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((Button) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((Button) hasViews.findViewById(R.id.add_claim_camera_button));
        mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        mAddAttachementlayout = ((LinearLayout) hasViews.findViewById(R.id.add_attachement));
        mPiecesText = ((TextView) hasViews.findViewById(R.id.pieces_text));
        mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        // Click handlers are attached only when the layout contains these buttons.
        if (update!= null) {
            update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updateBtnClicked();
                }

            }
            );
        }
        if (validateUpdate!= null) {
            validateUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    validateBtnClicked();
                }

            }
            );
        }
        // Called last because afterViews dereferences the fields assigned above.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AssuranceFragment_.FragmentBuilder_, AssuranceFragment>
    {


        @Override
        public AssuranceFragment build() {
            AssuranceFragment_ fragment_ = new AssuranceFragment_();
            // Arguments collected by the builder are applied before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
