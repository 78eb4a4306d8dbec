/*
 * Callbacks from WebPaymentDialog: a finished payment as a PaymentEvent, or a cancellation.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;

public interface WebPaymentListener {

    public void onPaymentEvent(PaymentEvent event);

    public void onDialogCancelled();

}
