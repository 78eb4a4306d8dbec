/*
 * Describes the PayPal provider to ClassCheckingProvider through its hooks: the provider class
 * name as display name, the pending-payment-queue class name as identifier, and a class name from
 * isEnabled. It also requires an extra activity and reports itself available unconditionally.
 */
package com.scoreloop.client.android.core.paymentprovider.paypal;

import android.content.Context;

import com.scoreloop.client.android.core.paymentprovider.ClassCheckingProvider;

public class PayPalMepProvider extends ClassCheckingProvider {

    @Override
    public final String getDisplayName() {
        return "com.scoreloop.client.android.core.paymentprovider.paypal.PayPalPaymentProvider";
    }

    @Override
    public final String getIdentifier() {
        return "com.scoreloop.client.android.core.paymentprovider.PendingPaymentQueue";
    }

    @Override
    protected final String isEnabled() {
        return "com.paypal.android.MEP.PayPal";
    }

    @Override
    protected final boolean isClassAvailable(Context context) {
        // The activity requirement is applied only after the base check passes, and the value
        // returned is still the base check's result.
        boolean ok = super.isClassAvailable(context);
        if (ok) {
            requireActivity(context, "com.paypal.android.MEP.PayPalActivity");
        }
        return ok;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
