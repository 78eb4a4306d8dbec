/*
 * Supplies ClassCheckingProvider with the virtual-currency provider's class name as display name,
 * and null for both the identifier and isEnabled.
 */
package com.scoreloop.client.android.core.paymentprovider.virtualcurrency;

import com.scoreloop.client.android.core.paymentprovider.ClassCheckingProvider;

public class VirtualCurrencyProviderDescriptor extends ClassCheckingProvider {

    @Override
    public final String getDisplayName() {
        return "com.scoreloop.client.android.core.paymentprovider.virtualcurrency.VirtualCurrencyPaymentProvider";
    }

    @Override
    public final String getIdentifier() {
        return null;
    }

    @Override
    protected final String isEnabled() {
        return null;
    }

}
