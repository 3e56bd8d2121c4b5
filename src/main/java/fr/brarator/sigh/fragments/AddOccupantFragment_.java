/*
 * Subclass that makes AddOccupantFragment usable: it inflates fragment_add_occupant, binds each
 * annotated view field by id, wires the birth, add and cancel clicks, and then calls afterViews.
 * The steps follow the lifecycle: onCreate registers this fragment on its own notifier,
 * onCreateView keeps the inflated root, and onViewCreated fires the notifier, which calls
 * onViewChanged to do the binding. onDestroyView then drops the root and every bound view.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;
import fr.brarator.sigh.utils.MaterialSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddOccupantFragment_
    extends AddOccupantFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration made in init_ lands on
        // this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists or after onDestroyView, and onViewChanged copes with
        // null by skipping listeners for missing views.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view from the superclass if one is returned; otherwise it inflates the layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_occupant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, so it unregisters from EventBus while the fields are still
        // set.
        super.onDestroyView();
        contentView_ = null;
        mRootView = null;
        civility = null;
        parente = null;
        birthDate = null;
        birthFrameToClick = null;
        ed_lastName = null;
        ed_name = null;
        mCameraImg = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mAttachedFileName = null;
        mAttachedFileLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, after onCreateView has set
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddOccupantFragment_.FragmentBuilder_ builder() {
        return new AddOccupantFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up in contentView_ through findViewById; an id missing from the
        // layout leaves that field null.
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.addOccupentRootView));
        civility = ((MaterialSpinner) hasViews.findViewById(R.id.civility));
        parente = ((MaterialSpinner) hasViews.findViewById(R.id.parente));
        birthDate = ((EditText) hasViews.findViewById(R.id.birthDate));
        birthFrameToClick = ((FrameLayout) hasViews.findViewById(R.id.birthFrameToClick));
        ed_lastName = ((EditText) hasViews.findViewById(R.id.lastName));
        ed_name = ((EditText) hasViews.findViewById(R.id.name));
        mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((Button) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((Button) hasViews.findViewById(R.id.add_claim_camera_button));
        mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        View view_add = hasViews.findViewById(R.id.add);
        View view_cancel = hasViews.findViewById(R.id.cancel);
        // Click listeners are set only for the views that are present in the layout.
        if (birthFrameToClick!= null) {
            birthFrameToClick.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    birthClicked();
                }

            });
        }
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    addOccupantClicked();
                }

            });
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    cancelBtnClicked();
                }

            });
        }
        // Called last, so every field is already bound when afterViews runs.
        afterViews();
    }

    /**
     * A fragment builder for {@link AddOccupantFragment}, which can be used to create {@link AddOccupantFragment} instances.
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AddOccupantFragment_.FragmentBuilder_, AddOccupantFragment>
    {


        /**
         * Builds the subclass and hands it the arguments collected by the builder.
         */
        @Override
        public AddOccupantFragment build() {
            AddOccupantFragment_ fragment_ = new AddOccupantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
