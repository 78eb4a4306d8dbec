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
		// bind completes before the logged-in notification is sent.
		owner.bind();
		owner.notifyLoggedIn();
		return null;
	}

}
