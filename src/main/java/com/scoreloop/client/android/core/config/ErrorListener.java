package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.NonNull;

/**
 * Notified when a request fails.
 */
@NonNull
public interface ErrorListener {

	/**
	 * Notifies when a request failed.
	 * 
	 * @param requestController
	 *            The Request Controller that failed
	 * @param remoteException
	 *            The Exception that resulted
	 */
	@Cacheable
	void onError(Object requestController, Exception remoteException);
}
