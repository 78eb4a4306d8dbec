/*
 * Strategy that reads items from source and appends the ones it accepts to target.
 */
package com.scoreloop.client.android.core.feed;

import com.scoreloop.client.android.core.PublicApi;

import java.util.List;

public interface Filter {

    @PublicApi
    void filter(FeedLoader loader, List source, List target);
}
