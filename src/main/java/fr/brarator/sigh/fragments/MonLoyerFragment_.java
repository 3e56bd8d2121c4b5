/*
 * Binds MonLoyerFragment to the mon_loyer_fragment layout. onCreate registers this object on its
 * own notifier, and onViewCreated fires it. onViewChanged then fills eight base class fields,
 * including the recycler view, balance texts, an AppCompatSpinner and the root RelativeLayout. It
 * sends payment-button clicks to paymentBtnClicked and finally calls afterViews. The root kept by
 * onCreateView backs every lookup and is dropped, with the fields, in onDestroyView.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks, then calls afterViews.
 */
public final class MonLoyerFragment_
    extends MonLoyerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; it holds the listener added in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as the current one for the duration of init_ and super.onCreate,
        // then restores the prior one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null while there is no root view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the base class returns null; the host, not the
        // inflater, attaches the result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mon_loyer_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the view references once the view is destroyed; they are null until the next
        // binding.
        recycler_view = null;
        debitValue = null;
        balanceLabel = null;
        deadLineDate = null;
        paymentMode = null;
        contratSpinner = null;
        payment_btn = null;
        rootLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this) after the base class has seen the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonLoyerFragment_.FragmentBuilder_ builder() {
        return new MonLoyerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        debitValue = ((TextView) hasViews.findViewById(R.id.debitValue));
        balanceLabel = ((TextView) hasViews.findViewById(R.id.balanceLabel));
        deadLineDate = ((TextView) hasViews.findViewById(R.id.deadLineDate));
        paymentMode = ((TextView) hasViews.findViewById(R.id.paymentMode));
        // The cast needs an AppCompatSpinner at this id; any other type throws ClassCastException,
        // and a missing id gives null.
        contratSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner));
        payment_btn = ((Button) hasViews.findViewById(R.id.payment_btn));
        // The field name differs from the layout id monLoyerRootLayout.
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.monLoyerRootLayout));
        {
            // Looks up the payment button again for the click wiring; nothing is wired if the id
            // is absent.
            View view = hasViews.findViewById(R.id.payment_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MonLoyerFragment_.this.paymentBtnClicked();
                    }

                }
                );
            }
        }
        // Called after binding and wiring, so afterViews can use all eight fields.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MonLoyerFragment_.FragmentBuilder_, MonLoyerFragment>
    {


        @Override
        public MonLoyerFragment build() {
            // Instantiates the subclass so the hooks above run, and passes the builder's argument
            // bundle on.
            MonLoyerFragment_ fragment_ = new MonLoyerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
