/*
 * Callback for a request's outcome: success, failure with its cause, or cancellation.
 */
package com.scoreloop.client.android.core.http;

public interface RequestCallback {

	void onSuccess();

	void onFailure(Throwable e);

	void onCancel();

}
