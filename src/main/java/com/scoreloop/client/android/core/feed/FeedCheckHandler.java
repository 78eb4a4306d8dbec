/*
 * Continues a load once the challenge host reports back. It either fails the load, reuses the item
 * list the loader already holds, or starts a network fetch on the loader's single background
 * thread. The executor is created lazily on first use and then shared by every later fetch of the
 * same loader.
 */
package com.scoreloop.client.android.core.feed;

import java.util.concurrent.Executors;

import com.scoreloop.client.android.core.config.ErrorListener;

final class FeedCheckHandler implements ErrorListener {
    private FeedLoader    feedLoader;
    private ErrorListener callback;

    FeedCheckHandler(final FeedLoader feedLoader, final ErrorListener callback) {
        this.feedLoader = feedLoader;
        this.callback   = callback;
    }

    @Override
    public final void onError(final Object source, final Exception exception) {
        // Only a Boolean false counts as failure; null or true go on to the cached-or-fetch
        // branch.
        final Boolean canceled = (Boolean) source;
        if (canceled != null && !canceled) {
            callback.onError(null, exception);
        } else {
            // A cached list from an earlier fetch is delivered without any network request until
            // reset() clears it.
            if (feedLoader.items != null) {
                callback.onError(feedLoader.items, null);
            } else {
                if (feedLoader.executor == null) {
                    feedLoader.executor = Executors.newSingleThreadExecutor();
                }
                feedLoader.executor.execute(new FeedFetchRunnable(feedLoader, callback));
            }
        }
    }
}
