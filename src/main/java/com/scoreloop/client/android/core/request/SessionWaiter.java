/*
 * Holds a controller's request until the session has authenticated. The terms host's answer comes
 * back through onError, with accepted as its outcome. Once accepted, one shared
 * SessionAuthenticator runs for all requests waiting at that time, and its success or failure is
 * then handed to every one of them.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a request until the session has authenticated: asks the session's terms host (index 1)
 * first, then authenticates once for all waiting requests. Runs on the main thread.
 */
final class SessionWaiter implements Runnable, ErrorListener, CompletionListener {

	/**
	 * At most one authentication runs at a time; null means none is running.
	 */
	private static SessionAuthenticator authenticator;
	/**
	 * Static and unsynchronised, so it is only safe to touch from the main thread.
	 */
	private static final List<SessionWaiter> waiting = new ArrayList<SessionWaiter>();

	private final RequestController controller;
	private final Request request;

	SessionWaiter(final RequestController controller, final Request request) {
		this.controller = controller;
		this.request = request;
	}

	/**
	 * Registers with the session's service 1, cast to ChallengeHost; the answer comes back through
	 * onError.
	 */
	@Override
	public void run() {
		((ChallengeHost) controller.getSession().getService(1)).addObserver(this);
	}

	@Override
	public void onError(final Object accepted, final Exception error) {
		final Session session = controller.getSession();
		// Anything but Boolean.TRUE, null included, fails the controller, with ApprovalException
		// when no error is given.
		if (!Boolean.TRUE.equals(accepted)) {
			controller.fail(error != null ? error : new ApprovalException());
		} else if (session.isAuthenticated()) {
			controller.enqueueRequest(request);
		} else {
			waiting.add(this);
			if (authenticator == null) {
				// The waiter that starts the authentication is its listener, but its callbacks
				// serve every waiter through the static list.
				authenticator = new SessionAuthenticator(session, this);
				authenticator.startAuthentication();
			}
		}
	}

	@Override
	public void onSuccess(final RequestController auth) {
		// Ignores a controller that is no longer the running authentication.
		if (auth == authenticator) {
			// Cleared before draining, so a waiter that arrives afterwards starts a new
			// authentication.
			authenticator = null;
			for (final SessionWaiter waiter : drain()) {
				waiter.controller.enqueueRequest(waiter.request);
			}
		}
	}

	@Override
	public void onFailure(final RequestController auth, final Exception error) {
		if (auth == authenticator) {
			authenticator = null;
			for (final SessionWaiter waiter : drain()) {
				waiter.controller.fail(error);
			}
		}
	}

	/**
	 * Works on a copy and clears the list, so enqueueing or failing a waiter cannot change the
	 * list being looped over.
	 */
	private static List<SessionWaiter> drain() {
		final List<SessionWaiter> list = new ArrayList<SessionWaiter>(waiting);
		waiting.clear();
		return list;
	}
}
