/*
 * Gives PaymentDialog its view plumbing through AndroidAnnotations. onCreate registers the
 * instance with a notifier of its own, and onCreateView inflates payment_dialog unless the base
 * class already returned a view. onViewCreated fires the notifier, so onViewChanged looks up the
 * seven views, wires the cancel and pay buttons, and then runs afterViews. onDestroyView clears
 * the content view and every bound field so none of them outlive the view. Instances come from
 * builder(), which passes the arguments bundle on.
 */
package fr.brarator.sigh.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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
public final class PaymentDialog_
    extends PaymentDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in around init_ and the base onCreate so that
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards, keeping the swap local to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply a view; payment_dialog is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.payment_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared after super.onDestroyView, so base-class teardown code still sees
        // them and nothing points at the dead view afterwards.
        contentView_ = null;
        cancel = null;
        pay = null;
        ed_montant = null;
        payment_status = null;
        waiting_for_payment = null;
        payment_layout = null;
        payment_webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after the base class has registered on the bus, so afterViews runs with the
        // dialog already listening for the current-payment answer.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaymentDialog_.FragmentBuilder_ builder() {
        return new PaymentDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before the listeners and afterViews, so afterViews can rely on
        // them. An id missing from the layout leaves its field null.
        cancel = ((Button) hasViews.findViewById(R.id.cancel));
        pay = ((Button) hasViews.findViewById(R.id.pay));
        ed_montant = ((EditText) hasViews.findViewById(R.id.ed_montant));
        payment_status = ((TextView) hasViews.findViewById(R.id.payment_status));
        waiting_for_payment = ((ProgressBar) hasViews.findViewById(R.id.waiting_for_payment));
        payment_layout = ((RelativeLayout) hasViews.findViewById(R.id.payment_layout));
        payment_webView = ((WebView) hasViews.findViewById(R.id.payment_webView));
        {
            View view = hasViews.findViewById(R.id.cancel);
            // The null check lets the layout leave out a button without a crash; that click
            // handler is then never set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PaymentDialog_.this.cancelCLicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PaymentDialog_.this.payCLicked();
                    }

                }
                );
            }
        }
        // Runs last, once every field is bound and both buttons are wired.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PaymentDialog_.FragmentBuilder_, PaymentDialog>
    {


        @Override
        public PaymentDialog build() {
            // Always builds the subclass, so the wiring above is in place. The args bundle
            // gathered by the builder becomes the fragment's arguments.
            PaymentDialog_ fragment_ = new PaymentDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
