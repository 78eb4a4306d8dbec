/*
 * Clears PayPalPaymentProvider.initializing, then, if a provider is parked in instance, starts its
 * payment and empties the slot.
 */
package com.scoreloop.client.android.core.paymentprovider.paypal;

final class PayPalResumeTask implements Runnable {

    @Override
    public final void run() {
        PayPalPaymentProvider.initializing = false;
        if (PayPalPaymentProvider.instance != null) {
            PayPalPaymentProvider.instance.startPayment2();
            PayPalPaymentProvider.instance = null;
        }
    }

}
