/*
 * Turns an HTTP response into a parsed feed object by handing the entity's content stream to the
 * feed loader reached through the owning fetch runnable.
 */
package com.scoreloop.client.android.core.feed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class ContentResponseHandler implements ResponseHandler {

    private FeedFetchRunnable loader;

    ContentResponseHandler(FeedFetchRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final Object handleResponse(HttpResponse response) throws IOException {
        Object feed = null;
        HttpEntity entity = response.getEntity();
        // A response without an entity yields null and nothing is parsed.
        if (entity != null) {
            feed = loader.feedLoader.parseFeed(entity.getContent());
        }
        return feed;
    }

}
