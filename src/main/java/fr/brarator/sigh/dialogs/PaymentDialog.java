/*
 * Shows a payment dialog that loads the current amount due, lets the tenant edit it, and then
 * displays the returned payment page in a WebView. After the views are bound, afterViews queues a
 * current-payment request. The GetCurrentPaymentTaskDone handler fills the amount field and sets
 * contractID from the tenant's selected contract. Pressing pay queues a payment request for that
 * contract. A NetworkTaskDone event addressed to TAG hands its message to sendPaymentRequest,
 * which swaps the form for the WebView. The inner WebViewClient then watches page URLs and
 * dismisses the dialog when certain addresses are reached.
 */
package fr.brarator.sigh.dialogs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.sigh.R;
import fr.brarator.sigh.events.ApplicationEvents;
import fr.brarator.sigh.network.NetworkTasks;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.payment_dialog)
public class PaymentDialog extends DialogFragment {

    /**
     * View references are injected from R.layout.payment_dialog and are only usable after the
     * views exist, from afterViews onward.
     */
    @ViewById(R.id.cancel)
    Button cancel;
    @ViewById(R.id.pay)
    Button pay;
    @ViewById(R.id.ed_montant)
    EditText ed_montant;
    @ViewById(R.id.payment_status)
    TextView payment_status;

    @ViewById(R.id.waiting_for_payment)
    ProgressBar waiting_for_payment;

    @ViewById(R.id.payment_layout)
    RelativeLayout payment_layout;

    @ViewById(R.id.payment_webView)
    WebView payment_webView;

    /**
     * Matched case-insensitively against NetworkTaskDone.destination so this dialog only reacts to
     * results meant for it.
     */
    public static String TAG = "PaymentDialog";

    /**
     * Holds the server amount after the current-payment event, then the user-edited value once pay
     * is pressed.
     */
    private String amount;
    /**
     * Stays null until the current-payment event arrives, so pressing pay earlier sends a null
     * contract id.
     */
    private String contractID;

    @Click(R.id.cancel)
    public void cancelCLicked() {
        dismiss();
    }

    @Click(R.id.pay)
    public void payCLicked() {
        // An empty field sends nothing. Otherwise the display format is turned back into a
        // decimal, for example "12,50€" becomes "12,50" and then "12.50".
        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        if (!TextUtils.isEmpty(ed_montant.getText().toString())) {
            amount = ed_montant.getText().toString().replace("€", "").replace(",", ".");
            mRequestQueue.add(NetworkTasks.getPaymentURL(contractID, amount));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the guard keeps a
        // re-created view from triggering that error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @AfterViews
    public void afterViews() {

        // Clears the default dialog window background so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        // The current-payment request is sent only when the tenant, its contract list and the
        // contract at the stored position are all non-null. Otherwise the field keeps its initial
        // state.
        if (BraratorLocataireManager.getInstance().getTenant() != null
        && BraratorLocataireManager.getInstance().getTenant().getContrats() != null
        && BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()) != null) {
            mRequestQueue.add(NetworkTasks.getCurrentPayment());
        }
    }


    @Subscribe
    public void onEvent(ApplicationEvents.GetCurrentPaymentTaskDone event) {
        waiting_for_payment.setVisibility(View.INVISIBLE);
        ed_montant.setVisibility(View.VISIBLE);
        // Reverses the pay formatting. An amount of "-12.50" loses the minus sign, gets a comma
        // and a euro sign, and is shown as "12,50€".
        amount = event.amount;
        contractID = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
        ed_montant.setText(event.amount.replace("-", "").replace(".", ",") + "€");
        // The status text may arrive as null or as the literal string "null". Both cases fall back
        // to the "no current payment" string resource.
        if (event.currentPayment != null && !event.currentPayment.equals("null")) {
            payment_status.setText(event.currentPayment);
        } else {
            payment_status.setText(R.string.Mob_no_current_payment);
        }
    }


    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(this.TAG)) {
            Log.e("event.msg", event.msg);
            sendPaymentRequest(event.msg);
        }
    }

    /**
     * Receives the page content as a string rather than a URL. The client and JavaScript setting
     * are applied before loadData so the first page already triggers the callbacks below. Making
     * the dialog cancelable lets back or outside taps close it while the page is shown.
     */
    private void sendPaymentRequest(String paymentResponse) {
        try {
            this.setCancelable(true);
            payment_webView.setVisibility(View.VISIBLE);
            payment_layout.setVisibility(View.GONE);
            payment_webView.getSettings().setJavaScriptEnabled(true);
            payment_webView.setWebViewClient(new FrontendSFSIPaymentWebViewClient());
            payment_webView.loadData(paymentResponse, "text/html", "utf-8");
        } catch (Exception e) { }
    }

    private class FrontendSFSIPaymentWebViewClient extends WebViewClient {

        /**
         * Every navigation is also handed to an external viewer through a browsable ACTION_VIEW
         * intent. The component and selector are cleared so Android resolves the target itself.
         * Returning true for the matched redirect stops the WebView from loading it and dismisses
         * the dialog. Returning false lets the WebView continue.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean validationUrl = false;

            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            viewIntent.setComponent(null);
            viewIntent.setSelector(null);
            startActivity(viewIntent);

            final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Téléchargement en cours ...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            // Close the dialog once the payment redirect URL is reached
            if (url.startsWith("https://paiement.systempay.fr/vads-payment/redirect") || url.contains("l5924")) {
                dismiss();
                validationUrl = true;
            }

            return validationUrl;
        }

        /**
         * Calls the page's redirect() script after each load, which only works because JavaScript
         * was enabled in sendPaymentRequest.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Run the page's redirect script
            view.loadUrl("javascript:redirect();");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.startsWith(Constants.COMPANY_URL)) {
                // Close payment portal
                dismiss();
            }
        }
    }
}
