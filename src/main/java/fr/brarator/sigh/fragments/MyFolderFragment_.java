/*
 * Binds MyFolderFragment to the list_layout layout. onCreate registers this object on a
 * per-instance notifier, and onViewCreated fires it. onViewChanged then stores the recycler view
 * in the base class field and calls afterViews. The root kept by onCreateView backs the lookup,
 * and onDestroyView drops both the root and the field.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, then calls afterViews.
 */
public final class MyFolderFragment_
    extends MyFolderFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier private to this fragment; init_ registers on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this notifier current for registration, then restores the prior one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates list_layout when the base class returns no view; the host attaches the result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released so the destroyed RecyclerView is not retained; rebound on the next
        // onViewCreated.
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged(this) after the root is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyFolderFragment_.FragmentBuilder_ builder() {
        return new MyFolderFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if list_layout has no recycler_view id; afterViews then receives a null field.
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyFolderFragment_.FragmentBuilder_, MyFolderFragment>
    {


        @Override
        public MyFolderFragment build() {
            // Returns the subclass so the view binding takes place.
            MyFolderFragment_ fragment_ = new MyFolderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
