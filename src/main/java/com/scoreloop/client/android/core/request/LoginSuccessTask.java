/*
 * Background task for a successful login: its background step loads the controller's local
 * achievements and then calls finishRequest, with no post-execute step.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class LoginSuccessTask extends BackgroundTask {
	private AchievementController2 owner;
	
	LoginSuccessTask(final AchievementController2 controller) {
		super();
		owner = controller;
	}

	@Override
	protected final Object doInBackground() {
		// The local achievements load before success is reported.
		AchievementController2.loadLocalAchievements(owner);
		owner.finishRequest();
		return null;
	}

}
