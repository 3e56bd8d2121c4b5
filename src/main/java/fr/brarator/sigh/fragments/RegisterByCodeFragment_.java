/*
 * Extends RegisterByCodeFragment to bind a code input and a message text, and routes clicks on the
 * validate view to validateClicked. onCreate registers the fragment on its own notifier.
 * onCreateView stores the root that findViewById searches, and onViewCreated fires the notifier so
 * onViewChanged runs against that root. afterViews is called at the end of that binding.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls afterViews.
 */
public final class RegisterByCodeFragment_
    extends RegisterByCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands on this fragment's notifier because it is the current one
        // only between these two replaceNotifier calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to register_by_code_fragment only when the parent class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.register_by_code_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and both bound views so none outlive the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        codeEditText = null;
        msgError = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegisterByCodeFragment_.FragmentBuilder_ builder() {
        return new RegisterByCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts fail if the ids hold other view types; absent ids leave the fields null.
        codeEditText = ((EditText) hasViews.findViewById(R.id.code_edittext));
        msgError = ((TextView) hasViews.findViewById(R.id.message_activation));
        {
            // The validate view is never stored in a field; it is looked up only to attach the
            // listener, so without R.id.validate no click reaches validateClicked.
            View view = hasViews.findViewById(R.id.validate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterByCodeFragment_.this.validateClicked();
                    }

                }
                );
            }
        }
        // Runs after binding, so afterViews sees codeEditText and msgError set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterByCodeFragment_.FragmentBuilder_, RegisterByCodeFragment>
    {


        @Override
        public RegisterByCodeFragment build() {
            // Gives the new fragment the builder's args Bundle as its arguments.
            RegisterByCodeFragment_ fragment_ = new RegisterByCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
