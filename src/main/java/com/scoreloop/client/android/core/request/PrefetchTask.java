package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

/**
 * Background task that prefetches scores for every mode of the game.
 */
final class PrefetchTask extends BackgroundTask {
	private ScoresController owner;

	PrefetchTask(ScoresController owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doWork() {
		// An active range asks for at least one score even when its count is 0.
		final int active = this.owner.getRange().isActive() ? 1 : 0;
		final int cached = this.owner.getRange().getCount();
		// Example: an active range with count 0 prefetches 1; an inactive range with count 5
		// prefetches 5.
		final int count = Math.max(active, cached);
		final Integer startPage = this.owner.getGame().getMinMode();
		final Integer endPage = this.owner.getGame().getMaxMode();
		final int start = startPage != null ? startPage.intValue() : 0;
		final int end = endPage != null ? endPage.intValue() : 0;
		// Inclusive bounds; null min or max counts as 0.
		for (int i = start; i <= end; i++) {
			this.owner.scoreStore.prefetch(Integer.valueOf(i), count, this.owner.getGame().getIdentifier());
		}
		return null;
	}

	@Override
	protected final void onDone(Object result) {
		this.owner.onTaskDone();
	}
}
