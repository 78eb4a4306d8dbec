package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

/**
 * Background task that trims the stored scores of every mode of the game to the local leaderboard's
 * size, keeping the best ones.
 */
final class PrefetchTask extends BackgroundTask {
	private ScoresController owner;

	PrefetchTask(ScoresController owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		// An active range keeps at least one score even when its count is 0.
		final int active = this.owner.getRange().isActive() ? 1 : 0;
		final int cached = this.owner.getRange().getCount();
		// Example: an active range with count 0 keeps 1; an inactive range with count 5 keeps 5.
		final int count = Math.max(active, cached);
		final Integer startPage = this.owner.getGame().getMinMode();
		final Integer endPage = this.owner.getGame().getMaxMode();
		final int start = startPage != null ? startPage.intValue() : 0;
		final int end = endPage != null ? endPage.intValue() : 0;
		// Inclusive bounds; null min or max counts as 0.
		for (int i = start; i <= end; i++) {
			this.owner.scoreStore.deleteScores(Integer.valueOf(i), count, this.owner.getGame().getScoreOrdering());
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.owner.onTaskDone();
	}
}
