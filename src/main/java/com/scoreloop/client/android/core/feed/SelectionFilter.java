package com.scoreloop.client.android.core.feed;

import java.util.Iterator;
import java.util.List;

/**
 * The SelectionFilter removes already visible items from the list of passed items and does not add
 * the selected item if available.
 */
final class SelectionFilter implements Filter {

    /**
     * Keeps only the items the loader reports as addable, in source order.
     */
    SelectionFilter() {
    }

    @Override
    public final void filter(FeedLoader loader, List source, List target) {
        for (Iterator it = source.iterator(); it.hasNext();) {
            final FeedItem item = (FeedItem) it.next();
            if (loader.canAdd(item)) {
                target.add(item);
            }
        }
    }

}
