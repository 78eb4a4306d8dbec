/*
 * Checked exception passed to listeners when approval is not granted.
 */
package com.scoreloop.client.android.core.request;

public class ApprovalException extends Exception {

	private static final long	serialVersionUID	= 1L;

}
