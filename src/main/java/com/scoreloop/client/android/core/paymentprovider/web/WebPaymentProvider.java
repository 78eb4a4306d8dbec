/*
 * Takes the payment through a web page: the URL stored under mobile_payment_url in the payment's
 * attached data opens in a WebPaymentDialog with this object as delegate. Each dialog outcome goes
 * to handleEvent without an exception, and onDialogCancelled reports CANCELED.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import com.scoreloop.client.android.core.Ordered;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;
import com.scoreloop.client.android.core.paymentprovider.RetryingPaymentController;
import com.scoreloop.client.android.core.request.Observer;

public class WebPaymentProvider extends RetryingPaymentController implements WebPaymentListener {

    private static final Object MOBILE_PAYMENT_URL_KEY = "mobile_payment_url";

    @Ordered
    public WebPaymentProvider(Session session, Observer observer, PaymentProvider provider) {
        super(session, observer, provider);
    }

    private String scheduleRetry() {
        // Returns the payment page URL, or null when the key is absent.
        return (String) getPayment().getAttachedData().get(MOBILE_PAYMENT_URL_KEY);
    }

    @Override
    public final void onPaymentEvent(PaymentEvent event) {
        handleEvent(event, null);
    }

    @Override
    public final void onDialogCancelled() {
        try {
            handleEvent(PaymentEvent.CANCELED, null);
        } catch (RuntimeException e) {
            handleEvent(PaymentEvent.CANCELED, e);
        }
    }

    @Override
    protected final void startPayment() {
        new WebPaymentDialog(getActivity(), scheduleRetry(), this).show();
    }

    @Override
    protected final boolean isPaymentDataValid() {
        return getPayment().getAttachedData() != null && scheduleRetry() != null;
    }

}
