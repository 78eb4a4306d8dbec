/*
 * Handles Yes on the leave-payment prompt: redirecting is cleared before dismissing so
 * notifyDelegateLoaded no longer calls onDialogCancelled, and then the delegate receives CANCELED.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import android.content.DialogInterface;

import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private WebPaymentDialog dialog;

    CancelClickListener(WebPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        dialog.redirecting = false;
        dialog.dismiss();
        dialog.delegate.onPaymentEvent(PaymentEvent.CANCELED);
    }

}
