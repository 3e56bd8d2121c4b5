/*
 * Holds the view wiring for UserCoordonneesFragment on top of the AndroidAnnotations view API.
 * onCreate registers this fragment as listener on its own notifier, and onCreateView keeps the
 * superclass view or inflates fragment_user_coordonnees. onViewCreated then fires onViewChanged,
 * which looks up each view by id into the inherited fields, binds the two buttons and calls
 * afterView. onDestroyView clears those fields, and findViewById resolves ids against the stored
 * content view, so lookups only work while a view exists.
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
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCoordonneesFragment_
    extends UserCoordonneesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the static registration in init_ lands on it
        // rather than on another fragment's; the previous notifier is restored right after, so
        // creation nested in another one is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made in that
        // window leaves the target field null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_coordonnees, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old view tree is no longer referenced once its view is destroyed; every field is
        // assigned again by the next onViewChanged.
        contentView_ = null;
        aRootView = null;
        userName = null;
        userMail = null;
        domicileValue = null;
        bureauValue = null;
        mobileValue = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        domicileTextView = null;
        bureauTextView = null;
        mobileTextView = null;
        imgUser = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reaches the listener registered in init_, which is this fragment, so the fields are
        // filled only after super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserCoordonneesFragment_.FragmentBuilder_ builder() {
        return new UserCoordonneesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and an id on a view of another type throws ClassCastException
        // at the cast.
        aRootView = ((LinearLayout) hasViews.findViewById(R.id.userCoordoneesRoot));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        domicileValue = ((EditText) hasViews.findViewById(R.id.domicileValue));
        bureauValue = ((EditText) hasViews.findViewById(R.id.bureauValue));
        mobileValue = ((EditText) hasViews.findViewById(R.id.mobileValue));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        domicileTextView = ((TextView) hasViews.findViewById(R.id.domicileValueText));
        bureauTextView = ((TextView) hasViews.findViewById(R.id.bureauValueText));
        mobileTextView = ((TextView) hasViews.findViewById(R.id.mobileValueText));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // Click handlers are attached only when the button was found, so a layout without it
        // leaves updateUserInfo unreachable from here.
        if (updateInfo!= null) {
            updateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.updateUserInfo();
                }

            });
        }
        if (validateInfo!= null) {
            validateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.validateUserInfo();
                }

            });
        }
        // Runs last so afterView sees every field assigned and both click handlers in place.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserCoordonneesFragment_.FragmentBuilder_, UserCoordonneesFragment>
    {


        @Override
        public UserCoordonneesFragment build() {
            // The builder returns this subclass so the wiring above applies, and the arguments
            // collected by the builder become the fragment's arguments.
            UserCoordonneesFragment_ fragment_ = new UserCoordonneesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
