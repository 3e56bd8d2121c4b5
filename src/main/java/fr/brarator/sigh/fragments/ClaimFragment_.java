/*
 * Wraps ClaimFragment with AndroidAnnotations view wiring. onCreate registers the instance with
 * its own notifier, and onCreateView falls back to inflating claim_fragment. onViewCreated then
 * triggers onViewChanged, which binds the nine layout, text and progress views. It routes the
 * add-claim, monitoring and history buttons to their handlers and finally calls afterViews.
 * onDestroyView drops the view and all bound references, and findViewById only answers while a
 * content view exists. Instances are made through builder(), so the subclass rather than the bare
 * base is used.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls afterViews.
 */
public final class ClaimFragment_
    extends ClaimFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ reaches this notifier only while it is the
        // current one. Restoring the saved notifier after super.onCreate keeps the swap from
        // leaking into other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Outside the span from onCreateView to onDestroyView this returns null, so a lookup in
        // that window yields null fields rather than an exception.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base onCreateView wins; claim_fragment is the fallback layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView leaves the fields usable during base teardown. If the
        // view is created again, onViewChanged refills them.
        contentView_ = null;
        mRootLayout = null;
        add_claim_btn = null;
        monitoring_claim = null;
        my_claims_history = null;
        historicLayout = null;
        pendingLayout = null;
        AddClaimProgress = null;
        PendingClaimProgress = null;
        historyClaimProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the base onViewCreated means the lookups run against the view onCreateView
        // just returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClaimFragment_.FragmentBuilder_ builder() {
        return new ClaimFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field and id names do not always match: add_claim_btn is bound from
        // my_claims_add_new_claim, and AddClaimProgress from addClaimProgress. Renaming one side
        // means checking the other.
        mRootLayout = ((LinearLayout) hasViews.findViewById(R.id.my_claims_root_layout));
        add_claim_btn = ((LinearLayout) hasViews.findViewById(R.id.my_claims_add_new_claim));
        monitoring_claim = ((TextView) hasViews.findViewById(R.id.my_claims_monitoring_btn));
        my_claims_history = ((TextView) hasViews.findViewById(R.id.my_claims_history_btn));
        historicLayout = ((LinearLayout) hasViews.findViewById(R.id.historicLayout));
        pendingLayout = ((LinearLayout) hasViews.findViewById(R.id.pendingLayout));
        AddClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.addClaimProgress));
        PendingClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.PendingClaimProgress));
        historyClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.historyClaimProgress));
        {
            // Each button is looked up again rather than reusing its field. A missing view is
            // skipped, so that button gets no click handler.
            View view = hasViews.findViewById(R.id.my_claims_add_new_claim);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClaimFragment_.this.AddClaimbtnClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_claims_monitoring_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClaimFragment_.this.MonitoringClaimClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_claims_history_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClaimFragment_.this.HistoryClaimClicked();
                    }

                }
                );
            }
        }
        // Called only after all nine fields are bound and the three click handlers are set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimFragment_.FragmentBuilder_, ClaimFragment>
    {


        @Override
        public ClaimFragment build() {
            // Returns the subclass with the builder's args bundle as its arguments.
            ClaimFragment_ fragment_ = new ClaimFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
