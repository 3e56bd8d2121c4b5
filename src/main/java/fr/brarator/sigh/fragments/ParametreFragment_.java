/*
 * Extends ParametreFragment and binds its root layout, two check boxes, two buttons and a progress
 * bar, then calls afterViews. The fragment registers with its own notifier in onCreate. It keeps
 * the view returned by onCreateView and fires the notifier from onViewCreated, and that runs
 * onViewChanged with the fragment itself as the view source. Both buttons get click handlers that
 * call updateUserInfo or validateUserInfo. onDestroyView releases every binding.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls afterViews.
 */
public final class ParametreFragment_
    extends ParametreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Only this fragment registers on this notifier, through init_ while it is the current static
     * one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init_ and super.onCreate, then puts the
        // previous one back so the registration is scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Until onCreateView has run, or after onDestroyView, there is no root to search and null
        // is returned.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_parametre only if the parent class returned no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parametre, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and all six bound views; they are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        mRootView = null;
        mailCheck = null;
        smsCheck = null;
        validateInfo = null;
        updateInfo = null;
        updateProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this); it must follow onCreateView because lookups read
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ParametreFragment_.FragmentBuilder_ builder() {
        return new ParametreFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast to RelativeLayout fails if parametreRootView is a different layout type; a
        // missing id gives null.
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.parametreRootView));
        mailCheck = ((CheckBox) hasViews.findViewById(R.id.mailCheck));
        smsCheck = ((CheckBox) hasViews.findViewById(R.id.smsCheck));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        {
            // The handler is set only if the button is in the layout, so a missing id silently
            // leaves the click unhandled.
            View view = hasViews.findViewById(R.id.updateInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ParametreFragment_.this.updateUserInfo();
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
                        ParametreFragment_.this.validateUserInfo();
                    }

                }
                );
            }
        }
        // Runs after all bindings and listeners, so afterViews can use every field.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ParametreFragment_.FragmentBuilder_, ParametreFragment>
    {


        @Override
        public ParametreFragment build() {
            // Copies nothing itself; the fragment receives the builder's args Bundle as its
            // arguments.
            ParametreFragment_ fragment_ = new ParametreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
