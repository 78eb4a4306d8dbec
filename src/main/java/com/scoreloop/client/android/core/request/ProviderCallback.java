/*
 * Receives the host's approval result for a ChallengeController and then either fails it or starts
 * authentication.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ErrorListener;

final class ProviderCallback implements ErrorListener {
	private ChallengeController controller;

	ProviderCallback(ChallengeController controller) {
		this.controller = controller;
	}

	public final void onError(Object result, Exception exception) {
		final Boolean configuredUser = ((Boolean) result);
		// Only an explicit false fails; true or null both continue to authentication.
		if (configuredUser != null && configuredUser == false) {
			controller.getObserver().onFailed(controller, exception);
		} else {
			// The authenticator is made once and reused on later results.
			if (this.controller.task == null) {
				this.controller.task = new SessionAuthenticator(controller.getRequest(),
						this.controller.listener);
			}
			(this.controller.task).startAuthentication();
		}
	}
}
