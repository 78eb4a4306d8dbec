/*
 * Holds public raw Class constants that refer to AutoCompleteHandler and ChallengeManager from the
 * request package.
 */
package com.scoreloop.client.android.core.registry;

import com.scoreloop.client.android.core.request.AutoCompleteHandler;
import com.scoreloop.client.android.core.request.ChallengeManager;

public abstract class ServiceClasses {

	public static final Class	autoCompleteHandlerClass	= AutoCompleteHandler.class;
	public static final Class	challengeManagerClass	= ChallengeManager.class;

}
