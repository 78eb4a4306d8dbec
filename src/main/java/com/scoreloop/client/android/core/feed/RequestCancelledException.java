/*
 * Unchecked exception that is reported to error callbacks in place of the original error once a
 * feed load is cancelled.
 */
package com.scoreloop.client.android.core.feed;

public final class RequestCancelledException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
