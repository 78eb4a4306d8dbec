/*
 * Runnable that reports a fetch failure to the owning runnable's callback, substituting a
 * RequestCancelledException when the feed loader is marked cancelled.
 */
package com.scoreloop.client.android.core.feed;

final class FailureNotifier implements Runnable {

    private FeedFetchRunnable owner;
    private Exception error;

    FailureNotifier(FeedFetchRunnable owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        Exception exception = error;
        // The cancelled flag is read while holding the loader's monitor; the callback runs after
        // the lock is released.
        synchronized (this.owner.feedLoader) {
            if (this.owner.feedLoader.cancelled) {
                exception = new RequestCancelledException();
            }
        }
        owner.callback.onError(null, exception);
    }

}
