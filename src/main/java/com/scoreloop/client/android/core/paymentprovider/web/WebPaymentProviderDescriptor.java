/*
 * Supplies ClassCheckingProvider with the web provider's class name as display name, the
 * pending-payment-queue class name as identifier, and null for isEnabled.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import com.scoreloop.client.android.core.paymentprovider.ClassCheckingProvider;

public class WebPaymentProviderDescriptor extends ClassCheckingProvider {

    @Override
    public final String getDisplayName() {
        return "com.scoreloop.client.android.core.paymentprovider.web.WebPaymentProvider";
    }

    @Override
    public final String getIdentifier() {
        return "com.scoreloop.client.android.core.paymentprovider.PendingPaymentQueue";
    }

    @Override
    protected final String isEnabled() {
        return null;
    }

}
