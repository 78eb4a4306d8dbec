/*
 * Background task that loads one page of the owner's scores for the current mode and installs it
 * in the score list at that offset.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

import java.util.List;

final class PageLoader extends BackgroundTask {
	private ScoresController owner;
	private int page;

	PageLoader(ScoresController owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	protected final Object doInBackground() {
		// Asks for one row more than the range length, e.g. 11 rows for a length of 10.
		return this.owner.scoreStore.loadScores(this.owner.mode, this.owner.getGame().getScoreOrdering(), this.page, this.owner.scoreList.getRangeLength() + 1);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List results = (List) result;
		this.owner.scoreList.setOffset(this.page);
		this.owner.scoreList.setResults(results);
		this.owner.onTaskDone();
	}
}
