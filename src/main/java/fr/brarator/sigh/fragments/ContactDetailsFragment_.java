/*
 * Extends ContactDetailsFragment to inflate contact_details, bind its widgets and connect the
 * button clicks. onCreate registers this fragment with its own notifier while that notifier is
 * temporarily the current one. onViewCreated fires the notifier, whose onViewChanged looks up each
 * widget, attaches click listeners for the call, mail and map buttons, and finally calls
 * setContactInfo. onDestroyView clears the stored root view and every widget field.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactDetailsFragment_
    extends ContactDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first is what makes the registration in init_ attach
        // to onViewChangedNotifier_ rather than to whatever notifier was current. The previous one
        // is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists yet or it has been destroyed, so onViewChanged then
        // leaves fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it supplies one; otherwise contact_details is inflated
        // without attaching to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.contact_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, phone is null, so a late call to callContact takes its logging branch
        // instead of dialing.
        contentView_ = null;
        avatar = null;
        name = null;
        hours = null;
        addressLabel = null;
        address = null;
        phone = null;
        callAction = null;
        mailAction = null;
        mapAction = null;
        mRootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the superclass has seen the view, and it repeats for every
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactDetailsFragment_.FragmentBuilder_ builder() {
        return new ContactDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. The button listeners below are
        // attached only when the button was found.
        avatar = ((ImageView) hasViews.findViewById(R.id.contact_avatar));
        name = ((TextView) hasViews.findViewById(R.id.contact_name));
        hours = ((TextView) hasViews.findViewById(R.id.contact_hours));
        addressLabel = ((TextView) hasViews.findViewById(R.id.contact_address_label));
        address = ((TextView) hasViews.findViewById(R.id.contact_address));
        phone = ((TextView) hasViews.findViewById(R.id.contact_phone));
        callAction = ((Button) hasViews.findViewById(R.id.contact_phone_btn));
        mailAction = ((Button) hasViews.findViewById(R.id.contact_mail_btn));
        mapAction = ((Button) hasViews.findViewById(R.id.contact_map_btn));
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.contactDetailsRoot));
        if (callAction!= null) {
            // Each listener forwards to the matching @Click handler in ContactDetailsFragment;
            // this wiring is what makes those annotations take effect.
            callAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_.this.callContact();
                }

            }
            );
        }
        if (mailAction!= null) {
            mailAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_.this.mailContact();
                }

            }
            );
        }
        if (mapAction!= null) {
            mapAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_.this.showContactLocation();
                }

            }
            );
        }
        // Runs last, after every field and listener is in place, so setContactInfo can use any
        // widget.
        setContactInfo();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ContactDetailsFragment_.FragmentBuilder_, ContactDetailsFragment>
    {


        @Override
        public ContactDetailsFragment build() {
            // Creating the subclass, not the base class, is required for the binding and click
            // wiring above to happen.
            ContactDetailsFragment_ fragment_ = new ContactDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
