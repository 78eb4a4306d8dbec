package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Cacheable;

/**
 * Callbacks are forwarded only for the client's current session.
 */
public interface ClientListener {

	/**
	 * Called when the user acceptance changes.
	 * 
	 * @param client The Scoreloop client object signaling this event.
	 * @param accepted <code>true</code> if the user accepted, <code>false</code> otherwise.
	 */
	@Cacheable
	void onAcceptanceChanged ( ScoreloopClient client, Boolean accepted );
	
	/**
	 * Asks whether the terms of service should be shown.
	 * 
	 * @param client The Scoreloop client object asking.
	 */
	@Cacheable
	boolean shouldShowTermsOfService ( ScoreloopClient client );
}
