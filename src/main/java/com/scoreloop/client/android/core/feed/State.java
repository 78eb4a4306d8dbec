/*
 * Two-value loading state: idle, or a request is pending.
 */
package com.scoreloop.client.android.core.feed;

import com.scoreloop.client.android.core.PublicApi;

public enum State {
    @PublicApi
    IDLE, @PublicApi
    PENDING;
}
