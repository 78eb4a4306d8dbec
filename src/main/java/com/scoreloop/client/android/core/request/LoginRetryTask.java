package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class LoginRetryTask extends BackgroundTask {
	private LoginResultCallback owner;
	
	LoginRetryTask(final LoginResultCallback callback) {
		super();
		owner = callback;
	}

	@Override
	protected final Object doInBackground() {
		// The local achievements load off the main thread; the request follows in onPostExecute.
		AchievementController2.loadLocalAchievements(owner.owner);
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		AchievementController2.sendAchievementsRequest(owner.owner);
	}
}
