/*
 * Background task that reports a provider to the static PaymentProvider listener by calling
 * onError with a null second argument. Any exception is swallowed, including the one raised when
 * no listener is set.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class NotifyTask extends BackgroundTask {

    private PaymentProvider provider;

    NotifyTask(PaymentProvider provider) {
        this.provider = provider;
    }

    private Void notifyListener() {
        try {
            provider.listener.onError(provider, null);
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
