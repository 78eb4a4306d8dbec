/*
 * Turns the user load or submit outcome into ChallengeController.finish: success passes null,
 * failure wraps the cause in an IllegalStateException.
 */
package com.scoreloop.client.android.core.request;

final class UserSubmitListener implements CompletionListener {
	private ChallengeController controller;

	UserSubmitListener(ChallengeController controller) {
		this.controller = controller;
	}

	public final void onSuccess(RequestController payment) {
		controller.finish((Exception) null);
	}

	public final void onFailure(RequestController payment, Exception exception) {
		controller.finish(new IllegalStateException("submit user failed", exception));
	}
}
