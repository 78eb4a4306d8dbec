/*
 * Performs the HTTP GET for a loader's feed on the loader's executor thread. It posts either a
 * FeedResultRunnable with the parsed items or a FailureNotifier with the exception through the
 * loader's handler. Cancellation is checked under the loader's lock before the request object
 * exists, so a cancel that comes before the fetch skips the network entirely. A cancel that comes
 * after can abort the stored request.
 */
package com.scoreloop.client.android.core.feed;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.scoreloop.client.android.core.config.ErrorListener;

/**
 * A runnable that fetches the feed.
 */
final class FeedFetchRunnable implements Runnable {
    final FeedLoader    feedLoader;
    final ErrorListener callback;

    FeedFetchRunnable(final FeedLoader feedLoader, final ErrorListener callback) {
        this.feedLoader = feedLoader;
        this.callback   = callback;
    }

    @Override
    public final void run() {
        try {
            final HttpClient client = new DefaultHttpClient();

            // Creating and publishing the request inside the lock pairs with cancel(): either
            // cancel sees the request and aborts it, or this block sees the flag and stops.
            synchronized (feedLoader) {
                if (feedLoader.cancelled) {
                    throw new RequestCancelledException();
                }
                feedLoader.request = new HttpGet(feedLoader.getFeedUrl());
            }

            feedLoader.request.setHeader("Accept", "application/rss+xml");

            final ResponseHandler handler = new ContentResponseHandler(this);
            // The response handler receives this runnable and returns the item list; any failure,
            // including an aborted request, falls into the catch below.
            final List feed = (List) client.execute(feedLoader.request, handler);
            feedLoader.handler.post(new FeedResultRunnable(feedLoader, feed, callback));

        } catch (Exception e) {
            // Every exception, including RequestCancelledException, is reported through
            // FailureNotifier instead of being thrown on the executor thread.
            feedLoader.handler.post(new FailureNotifier(this, e));
        }
    }
}
