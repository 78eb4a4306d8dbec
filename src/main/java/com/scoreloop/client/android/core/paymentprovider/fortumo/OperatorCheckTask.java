/*
 * Asks the Fortumo library, off the main thread, whether the device's operator is supported, and
 * registers the provider on the main thread when it is.
 */
package com.scoreloop.client.android.core.paymentprovider.fortumo;

import android.content.Context;
import android.os.AsyncTask;

import com.fortumo.android.Fortumo;

final class OperatorCheckTask extends AsyncTask
{
    private FortumoPaymentProvider provider;
    private Context context;

    OperatorCheckTask(final FortumoPaymentProvider provider, final Context context)
    {
        super();
        this.provider = provider;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        final Boolean result = Fortumo.isSupportedOperator(context);
        return result;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A false result leaves the provider unregistered, and nothing else is done.
        final boolean success = (Boolean) result;
        if (success)
        {
            provider.register();
        }
    }
}
