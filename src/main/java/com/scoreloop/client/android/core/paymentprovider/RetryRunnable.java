/*
 * Posted retry for RetryingPaymentController: sets stage 1, then refetches the payment through the
 * controller's PaymentController.
 */
package com.scoreloop.client.android.core.paymentprovider;

final class RetryRunnable implements Runnable
{
    private RetryingPaymentController owner;

    RetryRunnable(RetryingPaymentController owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.stage = 1;
        owner.processor.fetchPayment();
    }
}
