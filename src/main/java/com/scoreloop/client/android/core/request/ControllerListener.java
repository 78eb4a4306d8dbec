/*
 * Routes authenticator results to a ChallengeController: success proceeds, and failure resets the
 * provider's state for the user and reports the error.
 */
package com.scoreloop.client.android.core.request;

final class ControllerListener implements CompletionListener {
	private ChallengeController controller;

	ControllerListener(ChallengeController controller) {
		this.controller = controller;
	}

	public final void onSuccess(RequestController payment) {
		// Only requests whose class is assignable from SessionAuthenticator trigger proceed; other
		// successes are ignored.
		if (payment.getClass().isAssignableFrom(SessionAuthenticator.class)) {
			controller.proceed();
		}
	}

	public final void onFailure(RequestController payment, Exception exception) {
		controller.getProvider().reset(this.controller.getUser());
		this.controller.getObserver().onFailed(controller, exception);
	}
}
