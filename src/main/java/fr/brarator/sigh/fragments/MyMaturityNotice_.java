/*
 * Binds MyMaturityNotice to the fragment_my_maturity_notice layout. onCreate registers this object
 * on a per-instance notifier, and onViewCreated fires it. onViewChanged stores a Spinner, a
 * ListView and a Switch in the base class fields, then calls afterViews. Lookups use the root kept
 * by onCreateView, which onDestroyView clears together with the three fields.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, then calls afterViews.
 */
public final class MyMaturityNotice_
    extends MyMaturityNotice
    implements HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier, filled by init_ and fired in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in for init_ and super.onCreate, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever the root view is absent.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the notice layout if the base class provides none; the host attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_maturity_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released so the destroyed views are not kept; onViewChanged sets them again.
        mSpinner = null;
        mListView = null;
        mSwitch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged(this) after the root is available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyMaturityNotice_.FragmentBuilder_ builder() {
        return new MyMaturityNotice_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from ids; a wrong view type at an id throws ClassCastException on the
        // cast.
        mSpinner = ((Spinner) hasViews.findViewById(R.id.documents_maturity_notice_spinner));
        mListView = ((ListView) hasViews.findViewById(R.id.list_avis_echeance));
        mSwitch = ((Switch) hasViews.findViewById(R.id.abonnement_avis_echeance));
        // afterViews runs with the spinner, list and switch already set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyMaturityNotice_.FragmentBuilder_, MyMaturityNotice>
    {


        @Override
        public MyMaturityNotice build() {
            // Builds the subclass so binding happens.
            MyMaturityNotice_ fragment_ = new MyMaturityNotice_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
