/*
 * Serialises a session's requests through one RequestThread, built over a RequestPublisher that
 * wraps an EncryptedSjsonRequest for the endpoint and key. enqueue hands each request to that
 * thread, and the thread posts a RequestResult back to this handler. handleMessage then settles
 * the request's state, runs its callback and resumes the thread for the next request. The
 * constructor waits for the thread's handler because handleMessage and close both call it.
 */
package com.scoreloop.client.android.core.network;

import android.content.Context;
import android.os.Message;

import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a session's requests one at a time on its request thread and completes each on the main
 * thread, where its callback runs before the next request starts.
 */
public class RequestQueue extends MainThreadHandler {

	private final RequestThread thread;
	/**
	 * Set only by close; once true, late results are dropped without running any callback.
	 */
	private boolean closed;

	public RequestQueue(Context context, URI endpoint, byte[] key, JSONObject extras) {
		thread = new RequestThread(this, new RequestPublisher(new EncryptedSjsonRequest(context, endpoint, key)));
		thread.setExtraParams(extras);
		thread.start();
		// the thread makes its handler once its looper runs
		while (thread.getHandler() == null) {
			try {
				// Polls every millisecond; an interrupt is turned into IllegalStateException, so
				// the queue is never built without a handler.
				Thread.sleep(1);
			}
			catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Queues the request; its HTTP verb travels as the message's "method".
	 */
	public final void enqueue(Request request) {
		try {
			// Sets the request's parameters to a new object holding only "method", such as "POST"
			// for HttpMethod2.POST.
			request.setParameters(new JSONObject().put("method", request.getMethod().name()));
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The request is marked enqueued before the thread can see it.
		request.enqueue();
		thread.submit(request);
	}

	/**
	 * what: 1 reply received, 2 interrupted, 3 failed, 4 finished (cancelled) before it ran.
	 */
	@Override
	public final void handleMessage(Message message) {
		final RequestResult result = (RequestResult) message.obj;
		final Request request = result.request;
		if (closed) {
			// The thread stays paused until resumed, so even a dropped result must resume it or
			// the thread would wait forever.
			thread.getHandler().resume();
			return;
		}
		try {
			// Only a request still EXECUTING takes the result; one already finished (what 4) keeps
			// its state and only gets its callback.
			if (request.getState() == RequestState.EXECUTING) {
				if (message.what == 1) {
					request.complete(result.response);
				}
				else {
					request.fail(result.exception);
				}
			}
			new CallbackRunner(request).run();
		}
		finally {
			// Resumes in finally, so a callback that throws still lets the next request run.
			thread.getHandler().resume();
		}
	}

	/**
	 * Drops the requests not started and the results not delivered, then ends the thread.
	 */
	public final void close() {
		closed = true;
		// Quitting the looper first stops requests that have not started from being taken.
		thread.getHandler().getLooper().quit();
		// a result waiting here keeps the thread paused
		if (hasMessages(1) || hasMessages(2) || hasMessages(3) || hasMessages(4)) {
			removeCallbacksAndMessages(null);
			thread.getHandler().resume();
		}
		// Runs last, after any waiting result has been dropped and the paused thread released.
		thread.shutdown();
	}
}
