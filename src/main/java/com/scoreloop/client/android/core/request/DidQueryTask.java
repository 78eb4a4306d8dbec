/*
 * Background task that reads from the controller's store whether the server was already queried.
 * It passes that flag and any read error to the callback.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.util.BackgroundTask;

final class DidQueryTask extends BackgroundTask {
	private Exception		error;
	private AchievementController2	checker;
	private ErrorListener	callback;

	DidQueryTask(AchievementController2 controller, ErrorListener callback) {
		this.checker = controller;
		this.callback = callback;
	}

	private Boolean queryAuthenticated() {
		// Defaults to false, so a failed read reports false together with the wrapped error.
		Boolean didQueryServer = false;
		try {
			didQueryServer = this.checker.createStore().didQueryServer();
		} catch (Exception e) {
			this.error = new Exception("can't read did query server", e);
		}
		return didQueryServer;
	}

	protected final Object doInBackground() {
		return this.queryAuthenticated();
	}

	protected final void onPostExecute(Object result) {
		Boolean didQueryServer = (Boolean) result;
		this.callback.onError(didQueryServer, this.error);
	}
}
