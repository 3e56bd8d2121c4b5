/*
 * Extends OccupantDetailFragment so that its view fields are filled and its two buttons answer
 * clicks before afterViews runs. onCreate registers the fragment with its own notifier, and
 * onCreateView keeps the root view in contentView_. onViewCreated then fires that notifier, which
 * calls onViewChanged with this fragment as the view source. Each lookup there goes through
 * findViewById, so it depends on contentView_ already being set. onDestroyView drops the bindings,
 * and builder() creates instances carrying a Bundle of arguments.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls afterViews.
 */
public final class OccupantDetailFragment_
    extends OccupantDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; its notifyViewChanged reaches only listeners registered while it was
     * the current static notifier, which init_ arranges for this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so init_ registers onto it, then restores
        // the previous notifier after super.onCreate so later registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup in those spans returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins; only a null result falls back to inflating
        // fragment_occupant_detail, with attachToRoot false since the fragment manager adds it to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_occupant_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls the root and every bound view so the fragment keeps no views once its hierarchy is
        // gone; onViewChanged binds fresh ones when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        imgTitle = null;
        nameValue = null;
        lastNameValue = null;
        spinnerCivility = null;
        spinnerParente = null;
        birthDateValue = null;
        civilityValue = null;
        entryDateValue = null;
        parenteValue = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged(this) after the parent's onViewCreated, when contentView_ is already
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OccupantDetailFragment_.FragmentBuilder_ builder() {
        return new OccupantDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the id holds a view of another type; an id absent
        // from the layout leaves the field null.
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        nameValue = ((EditText) hasViews.findViewById(R.id.nameValue));
        lastNameValue = ((EditText) hasViews.findViewById(R.id.lastNameValue));
        spinnerCivility = ((Spinner) hasViews.findViewById(R.id.civility_spinner));
        spinnerParente = ((Spinner) hasViews.findViewById(R.id.parente_spinner));
        birthDateValue = ((TextView) hasViews.findViewById(R.id.birthDateValue));
        civilityValue = ((TextView) hasViews.findViewById(R.id.civilityValue));
        entryDateValue = ((TextView) hasViews.findViewById(R.id.entryDateValue));
        parenteValue = ((TextView) hasViews.findViewById(R.id.parenteValue));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        {
            // The listener is attached only when the button exists; this repeats the lookup
            // already stored in updateInfo.
            View view = hasViews.findViewById(R.id.updateInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.updateUserInfo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.validateInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.validateUserInfo();
                    }

                }
                );
            }
        }
        // Called last, so afterViews sees every field bound and both click listeners set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OccupantDetailFragment_.FragmentBuilder_, OccupantDetailFragment>
    {


        @Override
        public OccupantDetailFragment build() {
            OccupantDetailFragment_ fragment_ = new OccupantDetailFragment_();
            // Passes on the arguments gathered by the builder; newInstance sets "position" on the
            // fragment itself.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
