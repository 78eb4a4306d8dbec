/*
 * Immutable pair of the session's local leaderboard switch and its maximum score count, as read by
 * ScoresController.getRange.
 */
package com.scoreloop.client.android.core.request;

/**
 * The local leaderboard: whether it is on and how many scores of a mode it keeps.
 */
final class LocalRange {

	private final boolean active;
	private final int count;

	LocalRange(final boolean active, final int count) {
		this.active = active;
		this.count = count;
	}

	final boolean isActive() {
		return active;
	}

	final int getCount() {
		return count;
	}
}
