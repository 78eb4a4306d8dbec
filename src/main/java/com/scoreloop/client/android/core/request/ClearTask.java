/*
 * Background task that deletes the owner's stored scores for its current mode, then tells the
 * owner it is done.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class ClearTask extends BackgroundTask {
	private ScoresController owner;

	ClearTask(ScoresController owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		this.owner.scoreStore.deleteByMode(this.owner.mode);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.owner.onTaskDone();
	}
}
