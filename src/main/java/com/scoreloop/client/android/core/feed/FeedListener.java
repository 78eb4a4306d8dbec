/*
 * Callbacks a feed loader uses to deliver each received item, to report a failure with its
 * exception, and to signal completion.
 */
package com.scoreloop.client.android.core.feed;

import com.scoreloop.client.android.core.PublicApi;

public interface FeedListener {

    @PublicApi
    void onItemReceived(FeedLoader loader, FeedItem item);

    @PublicApi
    void onFailed(FeedLoader loader, Exception e);

    @PublicApi
    void onFinished(FeedLoader loader);
}
