/*
 * Chooses what AchievementController2 does after a login check, reading the result as a Boolean
 * logged-in flag.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ErrorListener;

final class LoginResultCallback implements ErrorListener {
	final AchievementController2 owner;

	LoginResultCallback(final AchievementController2 controller) {
		owner = controller;
	}

	@Override
	public final void onError(final Object result, final Exception e) {
		final Boolean loggedIn = (Boolean) result;

		// An authenticated user with enabled false or already logged in starts the achievements
		// task; one not logged in retries through LoginRetryTask; otherwise the request is sent
		// directly.
		if (owner.getSession().isAuthenticatedUser(owner.getUser()) && (!owner.enabled || loggedIn)) {
			AchievementController2.startAchievementsTask(owner);
		} else if (owner.getSession().isAuthenticatedUser(owner.getUser())) {
			new LoginRetryTask(this).execute();
		} else {
			AchievementController2.sendAchievementsRequest(owner);
		}
	}
}
