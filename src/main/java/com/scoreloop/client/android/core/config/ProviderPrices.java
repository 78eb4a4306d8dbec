/*
 * Groups the prices that one payment provider offers, read from a JSON object. parse first asks
 * PaymentProvider.fromJson for the provider and returns null when there is none. Otherwise the
 * constructor reads the prices array into ExternalProduct objects.
 */
package com.scoreloop.client.android.core.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.Cacheable;

public class ProviderPrices {
    private final PaymentProvider paymentProvider;
    private final List prices = new ArrayList();

    private ProviderPrices(final PaymentProvider paymentProvider, final JSONObject json) throws JSONException {
        this.paymentProvider = paymentProvider;
        final JSONArray pricesJson = json.getJSONArray("prices");
        final int length = pricesJson.length();

        for (int i = 0; i < length; ++i) {
            // Each element must contain a price object, and a missing prices array throws as well,
            // so one bad entry fails the whole parse with JSONException.
            final JSONObject priceJson = pricesJson.getJSONObject(i).getJSONObject("price");
            final ExternalProduct price = new ExternalProduct(priceJson);
            prices.add(price);
        }
    }

    public static ProviderPrices parse(final JSONObject json) throws JSONException {
        final PaymentProvider paymentProvider = PaymentProvider.fromJson(json);
        return paymentProvider != null ? new ProviderPrices(paymentProvider, json) : null;
    }

    public @Cacheable
    String getProviderName() {
        // The provider name is the provider's id.
        return paymentProvider.getId();
    }

    public @Cacheable
    PaymentProvider getPaymentProvider() {
        return paymentProvider;
    }

    public @Cacheable
    List getPrices() {
        return prices;
    }
}
