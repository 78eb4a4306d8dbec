/*
 * Runs the fetched item list through the loader's handler: it stores the list as the loader's
 * cache, clears persisted read states while keeping the read flags the items already had, and then
 * reports the result. If the loader was cancelled during the fetch, it reports a
 * RequestCancelledException with a null list instead, although the list stays cached.
 */
package com.scoreloop.client.android.core.feed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.scoreloop.client.android.core.config.ErrorListener;

final class FeedResultRunnable implements Runnable {
    private FeedLoader   feedLoader;
    private List items;
    private ErrorListener callback;

    FeedResultRunnable(final FeedLoader feedLoader, final List items, final ErrorListener callback) {
        this.feedLoader = feedLoader;
        this.items      = items;
        this.callback   = callback;
    }

    @Override
    public final void run() {
        // The list is cached before the cancel check, so a later load can reuse it even when this
        // load reports a cancellation.
        feedLoader.items = items;

        // Items already read are remembered first, because clearReadStates would otherwise reset
        // them; they are marked read again right after.
        final Set read = new HashSet();
        for (FeedItem item : (List<FeedItem>) items) {
            if (item.isRead()) {
                read.add(item);
            }
        }

        FeedItem.clearReadStates(feedLoader.session.getContext(), items);

        for (FeedItem item : (Set<FeedItem>) read) {
            item.setRead(true);
        }

        final Exception error;
        // The flag is read under the loader's lock, matching how cancel() writes it.
        synchronized (feedLoader) {
            if (feedLoader.cancelled) {
                error = new RequestCancelledException();
            } else {
                error = null;
            }
        }
        if (error != null) {
            callback.onError(null, error);
        } else {
            callback.onError(items, null);
        }
    }
}
