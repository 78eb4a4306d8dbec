/*
 * Base of the controllers. Each controller tracks the requests it has in flight, routes them
 * through SessionWaiter until the session has authenticated, and puts them on the session's
 * request queue. It turns each completed request into a call to its listener: a reply goes through
 * the subclass's handleResponse, and a failure or handler exception goes to onFailure. Listener
 * calls always run on the main thread, either directly or posted to a handler shared by all
 * controllers.
 */
package com.scoreloop.client.android.core.request;

import android.os.Looper;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;
import com.scoreloop.client.android.core.network.RequestHelper;
import com.scoreloop.client.android.core.network.Response;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the controllers: sends requests through the session's queue, authenticating the session
 * first, and tells the listener of each outcome on the main thread.
 */
public abstract class RequestController {

	/**
	 * Shared by every controller; used only to post listener calls when the caller is off the main
	 * thread.
	 */
	private static final MainThreadHandler handler = new MainThreadHandler();

	private final Session session;
	CompletionListener listener;
	/**
	 * The requests sent and not yet completed; guarded by synchronising on the list, since it is
	 * touched from completion callbacks and from callers.
	 */
	private final List<Request> requests = new ArrayList<Request>();
	private final RequestCallback callback = new RequestCallback() {
		@Override
		public void onComplete(final Request request) {
			complete(request);
		}
	};

	protected RequestController(final Session session, final CompletionListener listener) {
		// With no session given or current, construction fails at once instead of failing later on
		// the first request.
		this.session = session != null ? session : Session.getCurrentSession();
		if (this.session == null) {
			throw new IllegalStateException("no session: create the ScoreloopClient first");
		}
		this.listener = listener;
	}

	public Session getSession() {
		return session;
	}

	public Game getGame() {
		return session.getGame();
	}

	public User getUser() {
		return session.getUser();
	}

	protected final User getSessionUser() {
		return session.getUser();
	}

	public final CompletionListener getObserver() {
		return listener;
	}

	protected final RequestCallback getRequestCallback() {
		return callback;
	}

	/**
	 * Drops what the controller still waits for before a new request.
	 */
	protected final void prepareRequest() {
		cancelRequests();
	}

	/**
	 * Sends the request once the session has authenticated.
	 */
	protected final void sendRequest(final Request request) {
		// When authenticated the request is queued at once; otherwise SessionWaiter, run on the
		// main thread, asks the terms host and authenticates first.
		if (session.isAuthenticated()) {
			enqueueRequest(request);
		} else {
			runOnMainThread(new SessionWaiter(this, request));
		}
	}

	/**
	 * Queues the request as it is.
	 */
	final void enqueueRequest(final Request request) {
		synchronized (requests) {
			// Recorded before it is queued, so a completion that comes quickly still finds it to
			// remove.
			requests.add(request);
		}
		// The session's RequestQueue sets the "method" parameter and runs the request on its
		// thread.
		session.getRequestController().enqueue(request);
	}

	void cancelRequests() {
		synchronized (requests) {
			for (final Request request : requests) {
				// Cancelled requests still complete; complete's default branch ignores them, so
				// they reach no listener.
				RequestHelper.cancel(request);
			}
			requests.clear();
		}
	}

	/**
	 * Reads the server's reply; returns whether the listener is to hear of the success.
	 */
	abstract boolean handleResponse(Request request, Response response) throws Exception;

	/**
	 * Whether the controller's requests need the server; ScoreController's do.
	 */
	boolean isOnlineRequired() {
		return false;
	}

	/**
	 * Tells the listener of a success reached without a reply.
	 */
	final void finishRequest() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A null listener is allowed; the outcome is then dropped without error.
				if (listener != null) {
					listener.onSuccess(RequestController.this);
				}
			}
		});
	}

	/**
	 * Drops the other requests and tells the listener of the failure.
	 */
	final void fail(final Exception error) {
		// Drops this controller's other in-flight requests first, so the listener hears this
		// failure without later results from the same operation.
		cancelRequests();
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(RequestController.this, error);
				}
			}
		});
	}

	/**
	 * Handles every request outcome through one path: COMPLETED goes to handleResponse and reports
	 * success when it returns true; FAILED, or an exception thrown by handleResponse, goes to
	 * fail.
	 */
	private void complete(final Request request) {
		synchronized (requests) {
			requests.remove(request);
		}
		switch (request.getState()) {
		case COMPLETED:
			final boolean notify;
			try {
				// A handler that returns false reports nothing, which lets a subclass chain
				// further requests before its listener is told.
				notify = handleResponse(request, request.getResult());
			}
			catch (final Exception e) {
				fail(e);
				return;
			}
			if (notify) {
				finishRequest();
			}
			break;
		case FAILED:
			fail(request.getException());
			break;
		default:
			// cancelled: nobody waits for it
			break;
		}
	}

	private static void runOnMainThread(final Runnable runnable) {
		// Comparing loopers tells whether the call is already on the main thread; there the
		// runnable runs at once instead of being queued behind other messages.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
