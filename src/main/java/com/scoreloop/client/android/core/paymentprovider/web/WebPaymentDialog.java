package com.scoreloop.client.android.core.paymentprovider.web;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;
import com.scoreloop.client.android.core.ui.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public class WebPaymentDialog extends BaseDialog {

    /**
     * Receives every outcome; never null, because the constructor rejects null.
     */
    final WebPaymentListener delegate;

    /**
     * Package-visible so CancelClickListener can clear it.
     */
    boolean                  redirecting;

    private ProgressDialog   progressDialog;

    private final String     paymentUrl;

    public WebPaymentDialog(Context context, String url, WebPaymentListener delegate) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        if ((url == null) || (delegate == null)) {
            throw new IllegalArgumentException("url and delegate arguments must not be null");
        }

        setTitle("Payment");
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.paymentUrl = url;
        this.delegate = delegate;

        // WebPictureListener forwards at most ten new pictures to onPictureReady, which does
        // nothing here.
        webView.setPictureListener(new WebPictureListener(this));
        webView.setWebChromeClient(new WebChromeClientAdapter());
    }

    @Override
    protected void onStart() {
        super.onStart();

        redirecting = true;

        final String url = paymentUrl;
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("scoreloop_redirect", "true");

        loadUrl(url, headers);
    }

    @Override
    protected final void notifyDelegateLoaded() {
        if (redirecting) {
            if (isShowing()) {
                delegate.onDialogCancelled();
            }
        }
    }

    @Override
    protected final boolean handleRedirect(String url) {
        boolean result = false;
        final String startUrl = "scoreloop://payments/";
        final String[] hosts = new String[] { "booked", "failed", "canceled", "created" };
        final PaymentEvent[] events = new PaymentEvent[] { PaymentEvent.OK, PaymentEvent.FAILED, PaymentEvent.CANCELED, PaymentEvent.CANCELED };
        PaymentEvent event = null;

        for (int i = 0; i < hosts.length; ++i) {
            final String host = hosts[i];

            if (url.startsWith(startUrl + host)) {
                event = events[i];
                break;
            }
        }
        // An unmatched URL leaves the dialog open and returns false.
        if (event != null) {
            result = true;
            // Cleared before dismissing so notifyDelegateLoaded cannot add a second, cancel event.
            redirecting = false;
            dismiss();
            delegate.onPaymentEvent(event);
        }

        return result;
    }

    @Override
    protected final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
            progressDialog = null;
        }
    }

    @Override
    public final void onPictureReady() {
    }

    @Override
    protected final void showProgress() {
        try {
            progressDialog = ProgressDialog.show(getContext(), "Loading...", "Please wait!");
        } catch (RuntimeException e) {
            // If the progress dialog cannot be shown, the field stays null and dismissProgress
            // skips it.
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the first back-key event opens the prompt; repeats from a held key go to the base
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            /*
             * Create a confirmation dialog
             */
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Leave Payment?").setCancelable(false).setPositiveButton("Yes", new CancelClickListener(this)).setNegativeButton("No", new DismissClickListener());
            final AlertDialog alertDialog = builder.create();

            alertDialog.show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
