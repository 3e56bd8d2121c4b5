/*
 * Binds the dashboard layout to DashboardFragment's fields and click handlers. During onCreate it
 * installs its own OnViewChangedNotifier so that init_ registers this fragment with it, then
 * restores the previous notifier. onCreateView inflates fragment_dashboard unless the parent
 * returns a view. onViewCreated then fires the notifier, which runs onViewChanged to look up the
 * views, attach click listeners and finally call afterViews. onDestroyView clears the content view
 * and each injected field.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_ extends DashboardFragment implements
        HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. findViewById reads it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap limits the registration's reach, so the listener registered in init_ goes to
        // this fragment's notifier and not to whichever one was current.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // yield null instead of throwing.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the parent's view if it returns one. Otherwise the layout is inflated here without
        // attaching it to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so DashboardFragment unregisters from EventBus while the fields are
        // still set.
        super.onDestroyView();
        contentView_ = null;
        coordinatorLayout = null;
        contratSpinner = null;
        userName = null;
        balance = null;
        paymentTitle = null;
        dash_progress = null;
        containerLayout = null;
        payment_btn = null;
        myFolder = null;
        myContacts = null;
        btn_Socom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder that collects arguments before creating the fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coordinatorLayout = (CoordinatorLayout) hasViews.findViewById(R.id.coordinatorLayout);
        contratSpinner = (AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner);
        userName = (TextView) hasViews.findViewById(R.id.userName);
        balance = (TextView) hasViews.findViewById(R.id.balance);
        paymentTitle = (TextView) hasViews.findViewById(R.id.payment_title);
        dash_progress = (LinearLayout) hasViews.findViewById(R.id.dash_progress);
        containerLayout = (LinearLayout) hasViews.findViewById(R.id.containerLayout);
        payment_btn = (Button) hasViews.findViewById(R.id.payment_btn);
        myFolder = (Button) hasViews.findViewById(R.id.myFolder);
        myContacts = (Button) hasViews.findViewById(R.id.contacts);
        btn_Socom = (Button) hasViews.findViewById(R.id.socity_btn);
        // myClaims and myDoc have no fields, so they are looked up only to attach listeners.
        View view_myClaims = hasViews.findViewById(R.id.myClaims);
        View view_myDoc = hasViews.findViewById(R.id.myDoc);
        // A listener is attached only when the view exists in the inflated layout.
        if (payment_btn != null) {
            payment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.paymentClicked();
                }
            });
        }
        if (btn_Socom != null) {
            btn_Socom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.socom();
                }
            });
        }
        if (myFolder != null) {
            myFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.myFolderClicked();
                }
            });
        }
        if (view_myClaims != null) {
            view_myClaims.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.myClaimsClicked();
                }
            });
        }
        if (view_myDoc != null) {
            view_myDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.myDocClicked();
                }
            });
        }
        if (myContacts != null) {
            myContacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.myContactsClicked();
                }
            });
        }
        // Runs last, so afterViews sees every field bound and every listener attached.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DashboardFragment> {

        @Override
        public DashboardFragment build() {
            DashboardFragment_ fragment_ = new DashboardFragment_();
            // args holds the values collected through the builder and becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
