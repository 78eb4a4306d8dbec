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
		// bind runs off the main thread; the identifier notification follows in onPostExecute.
		owner.owner.bind();
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		owner.owner.notifyIdentifierSet();
	}
}
