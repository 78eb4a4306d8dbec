package com.scoreloop.client.android.core.feed;

import java.util.Iterator;
import java.util.List;

/**
 * The FlaggedFilter removes unflagged items from the list of passed items and does not add a
 * selected item if available.
 */
final class FlaggedFilter implements Filter {

    /**
     * Keeps only flagged items; it ignores the loader's added state.
     */
    FlaggedFilter() {
    }

    @Override
    public final void filter(FeedLoader loader, List source, List target) {
        for (Iterator it = source.iterator(); it.hasNext();) {
            final FeedItem item = (FeedItem) it.next();
            if (item.isFlagged()) {
                target.add(item);
            }
        }
    }

}
