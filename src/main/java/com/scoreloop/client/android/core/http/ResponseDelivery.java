/*
 * Runnable posted to the handler after a request succeeds; running it passes the HttpResponse to
 * the owning task's onResponse on the handler's thread.
 */
package com.scoreloop.client.android.core.http;

import org.apache.http.HttpResponse;

final class ResponseDelivery implements Runnable {

	private HttpRequestRunnable owner;
	private HttpResponse response;

	/* package */ResponseDelivery(HttpRequestRunnable runnable, HttpResponse response) {
		this.owner = runnable;
		this.response = response;
	}

	@Override
	public final void run() {
		owner.task.onResponse(response);
	}
}
