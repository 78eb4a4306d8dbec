/*
 * Runs one HTTP request on the executor thread, using a fresh DefaultHttpClient for each call. It
 * then posts either a ResponseDelivery or an ExceptionDelivery to the handler, so the task's
 * callback runs on the handler's thread. Catching Exception sends runtime failures to onError as
 * well.
 */
package com.scoreloop.client.android.core.http;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/* package */final class HttpRequestRunnable implements Runnable {

	/* package */final HttpRequestTask	task;
	private HttpUriRequest						request;
	private Handler										handler;

	/* package */HttpRequestRunnable(HttpRequestTask task, HttpUriRequest request, Handler handler) {
		this.task = task;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			final HttpResponse response = new DefaultHttpClient().execute(request);
			handler.post(new ResponseDelivery(this, response));
		}
		catch (Exception e) {
			handler.post(new ExceptionDelivery(this, e));
		}
	}
}
