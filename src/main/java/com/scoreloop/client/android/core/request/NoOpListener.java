/*
 * Ignores every outcome; used for the background scores prefetch, whose result nobody reads.
 */
package com.scoreloop.client.android.core.request;

final class NoOpListener implements CompletionListener {
    @Override
    public final void onSuccess(RequestController payable) {
    }
    @Override
    public final void onFailure(RequestController payable, Exception error) {
    }
}
