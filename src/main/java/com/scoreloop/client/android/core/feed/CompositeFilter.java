package com.scoreloop.client.android.core.feed;

import com.scoreloop.client.android.core.PublicApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The CompositeFilter handles an ordered collection of filters. The passed list of items is
 * filtered by each filter with the result of the i-th filter becoming the source for the i+1 -th
 * filter.
 */
public final class CompositeFilter implements Filter {

    /**
     * Applied in array order; an empty array leaves the target unchanged.
     */
    private Filter[] filters;

    @PublicApi
    public CompositeFilter(Filter... filters) {
        this.filters = filters;
    }

    @Override
    public final void filter(FeedLoader loader, List source, List target) {
        // Works on a copy so the caller's source list is never modified.
        final List input = new ArrayList(source);
        final List output = new ArrayList();

        for (int i = 0; i < filters.length; i++) {
            output.clear();
            filters[i].filter(loader, input, output);
            input.clear();
            // Each filter's output becomes the next filter's input.
            input.addAll(output);
        }
        target.addAll(output);
    }
}
