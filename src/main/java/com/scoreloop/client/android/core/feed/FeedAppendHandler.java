/*
 * Completes a loadWithCallback request: it takes the fetched item list, optionally narrows it with
 * a policy, and optionally records the items as added and read. It then returns the loader to IDLE
 * and hands the items and any exception to the caller's listener. A null policy delivers the full
 * list unchanged.
 */
package com.scoreloop.client.android.core.feed;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.config.ErrorListener;

final class FeedAppendHandler implements ErrorListener {
    private FeedLoader    feedLoader;
    private Filter        policy;
    private boolean       appendItems;
    private ErrorListener callback;

    FeedAppendHandler(final FeedLoader feedLoader, final Filter policy, final boolean appendItems, final ErrorListener callback) {
        this.feedLoader  = feedLoader;
        this.policy      = policy;
        this.appendItems = appendItems;
        this.callback    = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onError(final Object result, final Exception exception) {
        // A null result means the fetch failed or was cancelled; the filter and append steps are
        // then skipped and only the exception is passed on.
        List items = (List) result;

        if (policy != null && items != null) {
            // The policy writes its selection into a fresh list, so the loader's cached item list
            // is never changed by filtering.
            final List filtered = new ArrayList();
            policy.filter(feedLoader, items, filtered);
            items = filtered;
        }

        if (appendItems && items != null) {
            for (FeedItem item : (List<FeedItem>) items) {
                // Null entries are skipped here but remain in the list handed to the callback.
                if (item != null) {
                    feedLoader.addedItems.add(item);
                    item.setRead(true);
                }
            }
        }

        // The state goes to IDLE before the callback runs, so the callback may start another load
        // right away.
        feedLoader.state = State.IDLE;
        callback.onError(items, exception);
    }
}
