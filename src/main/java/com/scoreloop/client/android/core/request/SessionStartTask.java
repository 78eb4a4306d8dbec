/*
 * Creates the controller's store and starts it in the task's background step.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class SessionStartTask extends BackgroundTask {
	private AchievementController2 owner;
	
	SessionStartTask(final AchievementController2 controller) {
		super();
		owner = controller;
	}

	@Override
	protected final Object doInBackground() {
		owner.createStore().start();
		return null;
	}

}
