package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Beta;

/**
 * Receives the outcome of a request.
 */
public interface CompletionListener {
    /**
     * Invoked when the request has succeeded.
     *
     * @param payable The originating controller.
     */
    @Beta
    public void onSuccess(RequestController payable);

    /**
     * Invoked when the request has failed.
     *
     * @param payable The originating controller.
     * @param exception The cause of the failure.
     */
    @Beta
    public void onFailure(RequestController payable, Exception exception);
}
