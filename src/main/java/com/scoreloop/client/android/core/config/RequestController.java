package com.scoreloop.client.android.core.config;

/**
 * RequestController controls an asynchronous request.
 */
public interface RequestController {

    /**
     * Creates a request for the given <code>imageRequest</code>.
     * 
     * @param imageRequest
     *            request object containing the parameters of the request
     * @see ImageRequest
     */
    Callback createRequest(ImageRequest imageRequest);

    /**
     * Sets the callback of this request controller.
     */
    void setListener(Callback callback);

    /**
     * Returns whether the request is active.
     */
    boolean isActive();

    /**
     * Cancels the request.
     */
    void cancel();

}
