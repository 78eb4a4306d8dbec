/*
 * Handler whose posted tasks run on the main thread, whichever thread creates it.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler
{
    public MainThreadHandler()
    {
        super(Looper.getMainLooper());
    }
}
