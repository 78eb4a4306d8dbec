package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Beta;

/**
 * Defines an Observer for a {@link ChallengeController}.
 * 
 */
public interface ControllerObserver {

	/**
	 * Called when the controller begins its work.
	 */
	@Beta
	public void onStarted(ChallengeController controller);

	/**
	 * @param error
	 *           the {@link Throwable} that explains the failure
	 */
	@Beta
	public void onFailed(ChallengeController controller, Throwable error);

	/**
	 * Called once the controller has finished without error.
	 */
	@Beta
	public void onCompleted(ChallengeController controller);

	@Beta
	public void onCancelled(ChallengeController controller);
}
