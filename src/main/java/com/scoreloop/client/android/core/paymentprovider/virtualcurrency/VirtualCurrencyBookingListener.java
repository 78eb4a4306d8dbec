/*
 * Passes the outcome of a PaymentController request to the owning VirtualCurrencyPaymentProvider:
 * success becomes PAYMENT_BOOKED with no exception, and failure becomes FAILED carrying the
 * request's exception.
 */
package com.scoreloop.client.android.core.paymentprovider.virtualcurrency;

import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;
import com.scoreloop.client.android.core.request.CompletionListener;
import com.scoreloop.client.android.core.request.RequestController;

final class VirtualCurrencyBookingListener implements CompletionListener {

    /**
     * Provider that receives both events; fixed at construction.
     */
    private VirtualCurrencyPaymentProvider provider;

    VirtualCurrencyBookingListener(VirtualCurrencyPaymentProvider provider) {
        this.provider = provider;
    }

    // CompletionListener

    @Override
    public final void onSuccess(RequestController payment) {
        provider.handleEvent(PaymentEvent.PAYMENT_BOOKED, null);
    }

    @Override
    public final void onFailure(RequestController payment, Exception e) {
        provider.handleEvent(PaymentEvent.FAILED, e);
    }

}
