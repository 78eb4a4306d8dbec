/*
 * Activates the Fortumo provider. Once the Fortumo class is found, it declares the permissions and
 * the activity it needs, then leaves registration to a background operator check. getDisplayName
 * and getIdentifier return fixed class-name strings.
 */
package com.scoreloop.client.android.core.paymentprovider.fortumo;

import android.Manifest;
import android.content.Context;

import com.scoreloop.client.android.core.paymentprovider.ClassCheckingProvider;

public class FortumoPaymentProvider extends ClassCheckingProvider
{

    @Override
    protected final void onActivate(final Context context)
    {
        if (isClassAvailable(context))
        {
            requirePermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            requirePermission(context, Manifest.permission.SEND_SMS);
            requirePermission(context, Manifest.permission.RECEIVE_SMS);
            requireActivity(context, "com.fortumo.android.FortumoActivity");

            // Unlike the base onActivate, this doesn't register at once: OperatorCheckTask calls
            // register only if the device's operator is supported.
            new OperatorCheckTask(this, context).execute((Void) null);
        }
    }

    @Override
    public final String getDisplayName()
    {
        return "com.scoreloop.client.android.core.paymentprovider.fortumo.FortumoPaymentController";
    }

    @Override
    public final String getIdentifier()
    {
        return "com.scoreloop.client.android.core.paymentprovider.PendingPaymentQueue";
    }

    @Override
    protected final String isEnabled()
    {
        return "com.fortumo.android.Fortumo";
    }

}
