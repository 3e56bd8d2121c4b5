/*
 * Extends UserInfoFragment to bind four text views and an image view from fragment_user_info
 * before afterViews runs. It wires no click handling. onCreate registers the fragment on its own
 * notifier, and onCreateView keeps the root that findViewById searches. onViewCreated fires
 * onViewChanged against that root, and onDestroyView clears the bindings.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, then calls afterViews.
 */
public final class UserInfoFragment_
    extends UserInfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Scopes the registration in init_ to this fragment's notifier, restoring the previous one
        // afterwards.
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
        // Inflates fragment_user_info only when the parent class returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the root and the five bound views once the view hierarchy is destroyed.
        super.onDestroyView();
        contentView_ = null;
        userName = null;
        userMail = null;
        numAllocataireValue = null;
        organiseCafValue = null;
        imgUser = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserInfoFragment_.FragmentBuilder_ builder() {
        return new UserInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts fail on a type mismatch, and ids missing from the layout leave the fields null.
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        numAllocataireValue = ((TextView) hasViews.findViewById(R.id.numAllocataireValue));
        organiseCafValue = ((TextView) hasViews.findViewById(R.id.organiseCafValue));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // Called after every field is assigned, so afterViews can use them all.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserInfoFragment_.FragmentBuilder_, UserInfoFragment>
    {


        @Override
        public UserInfoFragment build() {
            // Hands the builder's args Bundle to the new fragment as its arguments.
            UserInfoFragment_ fragment_ = new UserInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
