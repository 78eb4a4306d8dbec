/*
 * Contract for the service that gathers approval, reports the result to listeners and keeps
 * approval state.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ApprovalStore;
import com.scoreloop.client.android.core.config.ErrorListener;

public interface ChallengeHost {

	void addObserver(ErrorListener listener);

	boolean isChallengeNeeded();

	ApprovalStore getStore();

}
