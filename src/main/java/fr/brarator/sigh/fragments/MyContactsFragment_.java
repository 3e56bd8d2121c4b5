/*
 * Binds MyContactsFragment to the fragment_my_contacts layout. onCreate registers this object on a
 * per-instance notifier, and onViewCreated fires it. onViewChanged stores three contact buttons,
 * the CoordinatorLayout root and a progress LinearLayout, then gives each button its own click
 * handler. It ends by calling loadContactData rather than afterViews. The root view kept by
 * onCreateView backs all lookups until onDestroyView clears it and the five fields.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls loadContactData.
 */
public final class MyContactsFragment_
    extends MyContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and super.onCreate run, then restores the
        // previous one so other notifiers are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null root means no view hierarchy yet, so null is returned for any id.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class view if there is one; otherwise inflates fragment_my_contacts
        // without attaching it, since the host does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the view fields after destruction so stale views are not kept; the next
        // onViewChanged sets them again.
        caretaker = null;
        agency = null;
        manager = null;
        mRootView = null;
        dash_progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) now that the root view is stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyContactsFragment_.FragmentBuilder_ builder() {
        return new MyContactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the ids: my_contacts_caretaker_btn becomes caretaker, and
        // likewise for agency and manager.
        caretaker = ((Button) hasViews.findViewById(R.id.my_contacts_caretaker_btn));
        agency = ((Button) hasViews.findViewById(R.id.my_contacts_agency_btn));
        manager = ((Button) hasViews.findViewById(R.id.my_contacts_manager_btn));
        mRootView = ((CoordinatorLayout) hasViews.findViewById(R.id.myContactsRoot));
        dash_progress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        {
            // Each button is looked up again for its listener, and any absent id just skips that
            // wiring.
            View view = hasViews.findViewById(R.id.my_contacts_caretaker_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Caretaker button leads to goToCaretakerContact on the outer fragment.
                        MyContactsFragment_.this.goToCaretakerContact();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_contacts_agency_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Agency button leads to goToAgencyContact.
                        MyContactsFragment_.this.goToAgencyContact();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_contacts_manager_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Manager button leads to goToManagerContact.
                        MyContactsFragment_.this.goToManagerContact();
                    }

                }
                );
            }
        }
        // Last step, so loadContactData runs with views bound and listeners wired.
        loadContactData();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyContactsFragment_.FragmentBuilder_, MyContactsFragment>
    {


        @Override
        public MyContactsFragment build() {
            // Returns the subclass so the binding hooks run on the built fragment.
            MyContactsFragment_ fragment_ = new MyContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
