/*
 * Subclass of RegistrationFragment that binds its annotated views and listeners and manages the
 * root view. In onCreate it registers itself on its own view-changed notifier; onCreateView
 * inflates fragment_registration; onViewCreated then notifies, which calls onViewChanged to look
 * up every field by id, attach the click and checked-change listeners, and finally call
 * afterViews. onDestroyView clears the root view and every field.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment_ extends RegistrationFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and super.onCreate run, so the
        // listener registered in init_ lands on it; the previous notifier is then restored for
        // other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go to the inflated root, so before onCreateView or after onDestroyView this
        // returns null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated, without attaching to the
        // container, only when that yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every reference lets the destroyed view tree be released; anything run
        // afterwards sees null fields.
        contentView_ = null;
        edLastName = null;
        edEmail = null;
        confirmEmail = null;
        edPassword = null;
        edPasswordConfirm = null;
        edContractNumber = null;
        cbTermsOfUse = null;
        cbDps = null;
        cbOptionEmail = null;
        cbOptionSms = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drives onViewChanged with this as the HasViews, so its lookups go through findViewById
        // above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast expects the widget type held by that layout id; an id absent from the layout
        // gives null.
        edLastName = (EditText) hasViews.findViewById(R.id.registration_lastName);
        edEmail = (EditText) hasViews.findViewById(R.id.registration_email);
        confirmEmail = (EditText) hasViews.findViewById(R.id.registration_confirm_email);
        edPassword = (EditText) hasViews.findViewById(R.id.registration_password);
        edPasswordConfirm = (EditText) hasViews.findViewById(R.id.registration_password_confirmation);
        edContractNumber = (EditText) hasViews.findViewById(R.id.registration_reference);
        cbTermsOfUse = (CheckBox) hasViews.findViewById(R.id.registration_terms_of_use);
        cbDps = (CheckBox) hasViews.findViewById(R.id.registration_dps);
        cbOptionEmail = (CheckBox) hasViews.findViewById(R.id.registration_accepts_email);
        cbOptionSms = (CheckBox) hasViews.findViewById(R.id.registration_accepts_sms);
        View view_registration_validate_btn = hasViews.findViewById(R.id.registration_validate_btn);
        // Listeners are attached only to views that exist, so a layout lacking one is skipped
        // without error.
        if (view_registration_validate_btn != null) {
            view_registration_validate_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.validateClicked();
                }
            });
        }
        if (cbTermsOfUse != null) {
            cbTermsOfUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegistrationFragment_.this.checkBoxChecked(buttonView, isChecked);
                }
            });
        }
        if (cbDps != null) {
            cbDps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegistrationFragment_.this.checkBoxChecked(buttonView, isChecked);
                }
            });
        }
        // afterViews runs last, once every field and listener is in place, so its EventBus
        // registration sees a complete fragment.
        afterViews();
    }

    /**
     * Builder that returns the subclass, not RegistrationFragment itself, so the returned fragment
     * gets its views bound.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegistrationFragment> {

        @Override
        public RegistrationFragment build() {
            RegistrationFragment_ fragment_ = new RegistrationFragment_();
            // args is the bundle collected by FragmentBuilder before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
