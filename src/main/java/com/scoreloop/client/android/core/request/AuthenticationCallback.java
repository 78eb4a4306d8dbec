/*
 * Listens for the end of device registration for a SessionAuthenticator: on success it copies the
 * registered device id onto the session user, and on a failure that is not a PaymentException it
 * marks the session FAILED and passes the error to the owner. In both of those cases it then
 * clears the owner's DeviceRegistrar, so the next authentication builds a new one.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.SessionState;

final class AuthenticationCallback implements CompletionListener {
	private SessionAuthenticator owner;

	AuthenticationCallback(final SessionAuthenticator sessionAuth) {
		this.owner = sessionAuth;
	}

	@Override
	public final void onSuccess(final RequestController payment) {
		final Session session = owner.getSession();

		assert session.getState() == SessionState.AUTHENTICATING;

		if (session.getDeviceId().getId() == null) {
			throw new IllegalStateException("device identifier missing");
		}
		session.getUser().setDeviceId(session.getDeviceId().getId());

		owner.deviceAuth = null;
	}

	@Override
	public final void onFailure(final RequestController payment, final Exception error) {
		// payment exceptions are not treated as authentication failures
		if (!(error instanceof PaymentException)) {
			final Session session = owner.getSession();

			assert session.getState() == SessionState.AUTHENTICATING;

			session.setState(SessionState.FAILED);

			owner.fail(error);

			owner.deviceAuth = null;

		}
	}
}
