package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.BackgroundTask;

/**
 * Runs the callback's listener off the calling thread.
 */
final class NotifyTask extends BackgroundTask {

    private Callback provider;

    NotifyTask(Callback provider) {
        this.provider = provider;
    }

    private Void notifyListener() {
        try {
            // Exceptions from the listener are swallowed so a failing listener cannot break the
            // background task.
            provider.listener.onNotify(provider);
        } catch (Exception e) {
            // failures of the listener are ignored
        }
        return null;
    }

    @Override
    protected final Object doInBackground() {
        return notifyListener();
    }

}
