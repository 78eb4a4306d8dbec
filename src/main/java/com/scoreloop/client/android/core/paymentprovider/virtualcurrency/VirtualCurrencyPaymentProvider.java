/*
 * Pays from the balance held by the request context. startFlow compares that balance with the
 * payment config and reports failure straight to the observer when the balance is lower; otherwise
 * the inherited flow continues. startPayment books the payment with a PaymentController whose
 * VirtualCurrencyBookingListener turns the request's result into a payment event.
 */
package com.scoreloop.client.android.core.paymentprovider.virtualcurrency;

import com.scoreloop.client.android.core.Ordered;
import com.scoreloop.client.android.core.config.Amount;
import com.scoreloop.client.android.core.config.JsonReadable;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.paymentprovider.RetryingPaymentController;
import com.scoreloop.client.android.core.request.Observer;
import com.scoreloop.client.android.core.request.PaymentController;

public class VirtualCurrencyPaymentProvider extends RetryingPaymentController {

    @Ordered
    public VirtualCurrencyPaymentProvider(Session session, Observer observer, PaymentProvider provider) {
        super(session, observer, provider);
    }

    @Override
    protected final void startFlow() {
        // Only a strictly smaller balance fails: a balance of 5 against 8 gives a negative
        // compareTo and reports the shortfall, while 8 against 8 continues.
        if (getRequestContext().getBalance().compareTo(getPaymentConfig()) < 0) {
            getObserver().onFailure(this, new Exception(String.format("You don't have enough %s!", Amount.getCurrencyName())));
        } else {
            super.startFlow();
        }
    }

    @Override
    protected final void startPayment() {
        final PaymentController controller = new PaymentController(getRequestContext(), new VirtualCurrencyBookingListener(this));
        controller.setPayment(getPayment());
        controller.pay((JsonReadable) null);
    }

    @Override
    protected final boolean isPaymentDataValid() {
        // No attached data is needed, so this check returns true.
        return true;
    }

}
