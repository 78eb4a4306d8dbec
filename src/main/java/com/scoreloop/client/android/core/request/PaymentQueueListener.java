/*
 * A queue that follows payments: PaymentStorage calls start once, right after creating it, and
 * then calls enqueue for each payment.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.Session;

/**
 * Follows unsettled payments until they settle.
 */
public interface PaymentQueueListener {

	void start(Session session);

	void enqueue(Payment payment);

	void stop();
}
