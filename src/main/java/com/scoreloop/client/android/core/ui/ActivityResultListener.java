/*
 * Callbacks from ProxyActivity: the hosted activity's result arrives first, then notice that the
 * proxy finished.
 */
package com.scoreloop.client.android.core.ui;

import android.content.Intent;

/**
 * Receives what an activity started through {@link ProxyActivity} returns.
 */
public interface ActivityResultListener {

    void onActivityResult(int resultCode, Intent data);

    /**
     * The proxy activity has finished.
     */
    void onFinished();
}
