package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

import java.util.List;

/**
 * Background task that loads one page of scores for the owner's current mode.
 */
final class PageLoader extends BackgroundTask {
	private ScoresController owner;
	private int page;

	PageLoader(ScoresController owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	protected final Object doWork() {
		// Asks for one more than the page size; the surplus row lets the list tell whether a
		// further page exists.
		return this.owner.scoreStore.loadScores(this.owner.mode, this.owner.getGame().getIdentifier(), this.page, this.owner.scoreList.getPageSize() + 1);
	}

	@Override
	protected final void onDone(Object result) {
		List results = (List) result;
		// The offset recorded is the page value passed in, not a row index.
		this.owner.scoreList.setOffset(this.page);
		this.owner.scoreList.setScores(results);
		this.owner.onTaskDone();
	}
}
