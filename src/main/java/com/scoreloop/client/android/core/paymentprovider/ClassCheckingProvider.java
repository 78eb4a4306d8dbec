/*
 * Activates a payment provider only after probing, by name, for a class it needs; subclasses
 * supply that name through isEnabled and may override onActivate to add checks before registering.
 */
package com.scoreloop.client.android.core.paymentprovider;

import android.content.Context;

import com.scoreloop.client.android.core.config.PaymentProvider;

public abstract class ClassCheckingProvider extends PaymentProvider
{
    protected abstract String isEnabled();

    @Override
    protected void onActivate(final Context context)
    {
        if (isClassAvailable(context))
        {
            register();
        }
    }

    /**
     * Never returns false: a null from isEnabled or a class that loads gives true, and a missing
     * class throws IllegalStateException naming getKind().
     */
    protected boolean isClassAvailable(final Context context)
    {
        boolean result = true;
        final String className = isEnabled();
        if (className != null)
        {
            try
            {
                Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException("Could not create Payment Provider \"" + getKind() + "\". Please make sure you have all the required libraries in your classpath.", e);
            }
        }
        return result;
    }
}
