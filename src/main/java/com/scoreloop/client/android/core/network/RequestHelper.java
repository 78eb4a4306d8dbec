/*
 * Cancels a request only when it is queued or running.
 */
package com.scoreloop.client.android.core.network;

/**
 * Cancels a queued or running request; its callback then sees it cancelled.
 */
public final class RequestHelper {

	private RequestHelper() {
	}

	public static void cancel(Request request) {
		final RequestState state = request.getState();
		// Requests in any other state are left as they are.
		if (state == RequestState.ENQUEUED || state == RequestState.EXECUTING) {
			request.cancel();
		}
	}
}
