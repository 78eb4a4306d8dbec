/*
 * Results a payment screen reports to RetryingPaymentController.handleEvent.
 */
package com.scoreloop.client.android.core.paymentprovider;

public enum PaymentEvent
{
    CANCELED, FAILED, OK, PAYMENT_BOOKED, PENDING
}
