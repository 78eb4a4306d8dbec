/*
 * Turns a finished feed fetch for load(Filter) into FeedLoader state and listener calls. A null
 * result counts as failure: the loader returns to IDLE and onFailed receives the error. Otherwise
 * the policy picks items, the first pick becomes the latest item and is marked added and read, and
 * the listener then gets onItemReceived followed by onFinished.
 */
package com.scoreloop.client.android.core.feed;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.config.ErrorListener;

final class FeedLoadHandler implements ErrorListener {
    private FeedLoader    feedLoader;
    private Filter        policy;

    FeedLoadHandler(final FeedLoader feedLoader, final Filter policy) {
        this.feedLoader = feedLoader;
        this.policy = policy;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onError(final Object result, final Exception error) {
        final List items = (List) result;
        if (items == null) {
            feedLoader.state = State.IDLE;
            if (feedLoader.listener != null) {
                feedLoader.listener.onFailed(feedLoader, error);
            }
        } else {
            final List selection = new ArrayList();

            // The policy fills selection and only its first element is used, so an empty selection
            // reports a null latest item.
            policy.filter(feedLoader, items, selection);

            FeedItem latestItem = null;
            if (!selection.isEmpty()) {
                latestItem = (FeedItem) selection.get(0);
                if (latestItem != null) {
                    feedLoader.addedItems.add(latestItem);
                    latestItem.setRead(true);
                }
            }

            feedLoader.latestItem = latestItem;
            // IDLE is set before the callbacks run, so a listener can start another load from
            // inside them.
            feedLoader.state = State.IDLE;

            final FeedListener localListener = feedLoader.listener;
            if (localListener != null) {
                localListener.onItemReceived(feedLoader, latestItem);
                localListener.onFinished(feedLoader);
            }
        }
    }
}
