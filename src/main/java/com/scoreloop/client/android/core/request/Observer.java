/*
 * Callbacks through which a payment flow reports how it ended: success, failure, cancellation or
 * retries exhausted.
 */
package com.scoreloop.client.android.core.request;

/**
 * Receives the outcome of a payment flow.
 */
public interface Observer {

	void onSuccess(PaymentFlow flow);

	/**
	 * The error describes why the flow failed; the flow is passed so one observer can follow
	 * several flows.
	 */
	void onFailure(PaymentFlow flow, Exception error);

	void onCanceled(PaymentFlow flow);

	/**
	 * The payment stayed unsettled; it is kept and checked again later.
	 */
	void onRetriesExhausted(PaymentFlow flow);
}
