/*
 * Runs one queued request for ComicsApiClient's executor. It makes the call synchronously,
 * replaces the result with an error_canceled response (code 12) if the thread was interrupted by
 * then, and passes the result, which may be null, to the callback when one was given.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;

class RequestTask implements Runnable {

	final ComicsApiClient client;

	private final ResponseSupplier call;

	private final Class responseClass;

	private final ResponseCallback callback;

	RequestTask(ComicsApiClient client, ResponseSupplier call, Class responseClass, ResponseCallback callback) {
		this.client = client;
		this.call = call;
		this.responseClass = responseClass;
		this.callback = callback;
	}

	@Override
	public void run() {
		BaseResponse response = this.call.getResponse();
		if (Thread.currentThread().isInterrupted()) {
			response = client.createErrorResponse("error_canceled", 12, responseClass);
		}
		if (this.callback != null) {
			this.callback.onResponse(response);
		}
	}

}
