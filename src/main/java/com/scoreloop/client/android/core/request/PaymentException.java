/*
 * Checked exception that marks a failed payment.
 */
package com.scoreloop.client.android.core.request;

/**
 * A payment failed; such a failure does not fail the session's authentication.
 */
public class PaymentException extends Exception {

	/**
	 * Fixed serial version, so serialised instances keep matching this class.
	 */
	private static final long	serialVersionUID	= 1L;

}
