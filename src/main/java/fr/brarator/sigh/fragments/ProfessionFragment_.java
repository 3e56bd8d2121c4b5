/*
 * Subclass that binds ProfessionFragment's annotated views and click handlers. onCreate registers
 * the instance with its own notifier. onCreateView inflates fragment_user_info, and onViewCreated
 * fires the notifier, which calls onViewChanged. onViewChanged looks up each view, attaches the
 * three click listeners and then calls afterViews. onDestroyView clears every view reference, and
 * FragmentBuilder_ creates instances carrying an argument bundle.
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
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfessionFragment_
        extends ProfessionFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so only this fragment's onViewChanged runs when its view is
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, searched by findViewById. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registration in init_ lands on it, then puts
        // the previous notifier back so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view yet, or after it is destroyed, every lookup gives null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment's default onCreateView returns null, so the layout is normally
        // inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so ProfessionFragment unregisters from the EventBus before the view
        // fields are cleared.
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment itself lives on.
        contentView_ = null;
        userName = null;
        userMail = null;
        numAllocataireValue = null;
        numAllocataire = null;
        organiseCafValue = null;
        organiseCaf = null;
        employer = null;
        employerValue = null;
        imgUser = null;
        typeContrat = null;
        typeContratValue = null;
        professionalSituation = null;
        contractType = null;
        container = null;
        updateBtn = null;
        employeurEdit = null;
        professionEdit = null;
        adress1 = null;
        adress2 = null;
        adress3 = null;
        zipCode = null;
        ville = null;
        updateProgress = null;
        load_progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating instances with arguments.
     */
    public static ProfessionFragment_.FragmentBuilder_ builder() {
        return new ProfessionFragment_.FragmentBuilder_();
    }

    /**
     * Each lookup gives null for an id missing from the layout. Click listeners are attached only
     * to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        numAllocataireValue = ((TextView) hasViews.findViewById(R.id.numAllocataireValue));
        numAllocataire = ((TextView) hasViews.findViewById(R.id.numAllocataire));
        organiseCafValue = ((TextView) hasViews.findViewById(R.id.organiseCafValue));
        organiseCaf = ((TextView) hasViews.findViewById(R.id.organiseCaf));
        employer = ((TextView) hasViews.findViewById(R.id.employer));
        employerValue = ((TextView) hasViews.findViewById(R.id.employerValue));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        typeContrat = ((TextView) hasViews.findViewById(R.id.type_contrat_label));
        typeContratValue = ((TextView) hasViews.findViewById(R.id.typeContratvalue));
        professionalSituation = ((Spinner) hasViews.findViewById(R.id.profesional_situaltion_spinner));
        contractType = ((Spinner) hasViews.findViewById(R.id.type_contract_spinner));
        container = ((RelativeLayout) hasViews.findViewById(R.id.updateFormLayout));
        updateBtn = ((Button) hasViews.findViewById(R.id.updateBillingInfo));
        employeurEdit = ((EditText) hasViews.findViewById(R.id.employerEdit));
        professionEdit = ((EditText) hasViews.findViewById(R.id.proffesionEdit));
        adress1 = ((EditText) hasViews.findViewById(R.id.adress1));
        adress2 = ((EditText) hasViews.findViewById(R.id.adress2));
        adress3 = ((EditText) hasViews.findViewById(R.id.adress3));
        zipCode = ((EditText) hasViews.findViewById(R.id.zipCode));
        ville = ((EditText) hasViews.findViewById(R.id.ville));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        load_progress = ((LinearLayout) hasViews.findViewById(R.id.layout_progress));
        // The update and cancel views are only wired to their handlers, not stored in fields.
        View view_update = hasViews.findViewById(R.id.update);
        View view_cancel = hasViews.findViewById(R.id.cancel);
        if (updateBtn!= null) {
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.updateProfesion();
                }
            });
        }
        if (view_update!= null) {
            view_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.confirmationUpdateClicked();
                }
            });
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.cancelClicked();
                }
            });
        }
        // Called last so that every field afterViews uses is already bound.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ProfessionFragment_.FragmentBuilder_ , ProfessionFragment>
    {


        @Override
        public ProfessionFragment build() {
            ProfessionFragment_ fragment_ = new ProfessionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
