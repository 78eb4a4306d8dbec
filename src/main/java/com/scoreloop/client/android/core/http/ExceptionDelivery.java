/*
 * Runnable posted to the handler when a request throws; running it hands the exception to the
 * owning task's onError.
 */
package com.scoreloop.client.android.core.http;

final class ExceptionDelivery implements Runnable {

	private HttpRequestRunnable owner;
	private Exception exception;

	/* package */ExceptionDelivery(HttpRequestRunnable runnable, Exception exception) {
		this.owner = runnable;
		this.exception = exception;
	}

	@Override
	public final void run() {
		owner.task.onError(exception);
	}
}
