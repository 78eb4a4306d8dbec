/*
 * Retries payments that are not yet final. enqueue adds a payment to a pending list and, once
 * start has set the session, opens a round that fetches a snapshot of that list one payment at a
 * time through one shared PaymentController. Every fetch reply, success or failure, moves the
 * round on, and final payments leave the list and are stored. If any payments remain when a round
 * ends, a new round follows 30 seconds later on the main thread.
 */
package com.scoreloop.client.android.core.paymentprovider;

import android.os.Handler;

import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.PaymentState;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.util.MainThreadHandler;
import com.scoreloop.client.android.core.request.CompletionListener;
import com.scoreloop.client.android.core.request.PaymentController;
import com.scoreloop.client.android.core.request.PaymentQueueListener;
import com.scoreloop.client.android.core.request.PaymentStorage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Fetches pending payments one after another until they leave the created or pending state.
 */
public class PendingPaymentQueue implements PaymentQueueListener, CompletionListener
{

    private final Handler handler;
    private boolean started;
    private PaymentController processor;
    private List pending;
    /**
     * Null whenever no round is running; startQueue opens a round only then.
     */
    private Queue queue;
    private Session session;

    private void processNextPayment()
    {
        if (!started)
        {
            queue = null;
            return;
        }

        // Payments that are still not final, or whose fetch failed, stay in pending and cause a
        // rerun after 30000 ms.
        if (queue.isEmpty())
        {
            queue = null;
            if (!pending.isEmpty())
            {
                handler.postDelayed(new QueueRunnable(this), 30000L);
            }
        }
        else
        {
            Payment p = (Payment) queue.poll();
            processor.setPayment(p);
            processor.fetchPayment();
        }
    }

    /**
     * Does nothing unless started, idle and non-empty, so enqueues during a round don't open a
     * second one.
     */
    final void startQueue()
    {
        if (started && queue == null && pending != null && !pending.isEmpty())
        {
            if (processor == null)
            {
                processor = new PaymentController(session, this);
            }
            // A copy: for example, B enqueued while A is being fetched lands only in pending, and
            // if A then finishes, B waits for the rerun 30 s later.
            queue = new LinkedList(pending);
            processNextPayment();
        }
    }

    public PendingPaymentQueue()
    {
        handler = new MainThreadHandler();
    }

    /**
     * Only clears the flag; a fetch already under way still replies, and processNextPayment then
     * ends the round.
     */
    @Override
    public final void stop()
    {
        started = false;
    }

    @Override
    public void onSuccess(final com.scoreloop.client.android.core.request.RequestController completed)
    {
        if (completed == processor)
        {
            final Payment current = processor.getPayment();
            final PaymentState state = current.getState();

            // Payments in a final state leave the pending list and are stored; the queue then
            // advances in either case.
            if (state != PaymentState.CREATED && state != PaymentState.PENDING)
            {
                pending.remove(current);
                PaymentStorage.getInstance(session).store(current);
            }
            processNextPayment();
        }
    }

    @Override
    public void onFailure(final com.scoreloop.client.android.core.request.RequestController completed, final Exception error)
    {
        if (completed == processor)
        {
            new StringBuilder().append("error loading payment: ").append(error);
            processNextPayment();
        }
    }

    @Override
    public final void enqueue(final Payment payment)
    {
        if (pending == null)
        {
            pending = new ArrayList();
        }

        pending.add(payment);
        startQueue();
    }

    @Override
    public final void start(final Session s)
    {
        // Only stores the session and the flag; processing starts on a later enqueue.
        session = s;
        started = true;
    }
}
