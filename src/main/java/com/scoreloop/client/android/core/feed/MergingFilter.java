package com.scoreloop.client.android.core.feed;

import java.util.Iterator;
import java.util.List;

/**
 * The MergingFilter removes already visible items from the list of passed items and adds the
 * selected item if available.
 */
final class MergingFilter implements Filter {

    MergingFilter() {
    }

    @Override
    public final void filter(FeedLoader loader, List source, List target) {
        // add flagged items immediately
        for (Iterator it = source.iterator(); it.hasNext();) {
            final FeedItem item = (FeedItem) it.next();
            if (item.isFlagged() && !loader.isAdded(item)) {
                target.add(item);
            }
        }
        // then add unflagged items
        for (Iterator it = source.iterator(); it.hasNext();) {
            final FeedItem item = (FeedItem) it.next();
            if (!item.isFlagged() && loader.canAdd(item)) {
                target.add(item);
            }
        }

        final FeedItem selectedItem = loader.getSelectedItem();
        // The selected item is appended last even if it already appears above.
        if (selectedItem != null) {
            target.add(selectedItem);
        }
    }
}
