/*
 * Base for HTTP tasks: a subclass builds a request and calls execute, which passes an
 * HttpRequestRunnable to the Session's executor. The runnable posts the outcome through a new
 * MainThreadHandler, so onResponse or onError runs on that handler's thread. Subclasses reach the
 * stored RequestListener through getListener.
 */
package com.scoreloop.client.android.core.http;

import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class HttpRequestTask {

	private final Session	dispatcher;
	private final RequestListener listener;

	protected HttpRequestTask(RequestListener listener, Session dispatcher) {
		this.listener = listener;
		this.dispatcher = dispatcher;
	}

	protected final RequestListener getListener() {
		return this.listener;
	}

	protected abstract void onError(Throwable error);

	protected abstract void onResponse(HttpResponse response);

	protected final void execute(HttpUriRequest request) {
		final MainThreadHandler handler = new MainThreadHandler();
		dispatcher.getExecutor().execute(new HttpRequestRunnable(this, request, handler));
	}
}
