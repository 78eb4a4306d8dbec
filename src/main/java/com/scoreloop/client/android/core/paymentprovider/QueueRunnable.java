/*
 * Task posted 30 seconds after a queue round ends, which starts the next round through startQueue.
 */
package com.scoreloop.client.android.core.paymentprovider;

final class QueueRunnable implements Runnable
{
    private PendingPaymentQueue owner;

    QueueRunnable(PendingPaymentQueue owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.startQueue();
    }
}
