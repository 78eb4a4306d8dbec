// Stand-in for the PayPal mobile payments library's result listener (not on any registry).
package com.paypal.android.MEP;

public interface n {

	/** Cancelled, with the payment status. */
	void a(String paymentStatus);

	/** Paid, with the pay key and payment status. */
	void a(String payKey, String paymentStatus);

	/** Failed, with status, correlation id, pay key, error id and message. */
	void a(String paymentStatus, String correlationId, String payKey, String errorId, String errorMessage);
}
