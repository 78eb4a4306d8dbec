/*
 * Receives a flow's outcome: true accepted, false rejected, null undecided.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Cacheable;

public interface ChallengeObserver {
	public @Cacheable void onResult(ChallengeFlow flow, Boolean result);
}
