/*
 * Lists the states a payment can take with their wire strings, and parses those strings back into
 * states.
 */
package com.scoreloop.client.android.core.config;

import org.json.JSONException;

public enum PaymentState {
    BOOKED("booked"),
    CANCELED("canceled"),
    CREATED("created"),
    FAILED("failed"),
    PENDING("pending"),
    REFUNDED("refunded");

    private final String value;

    private PaymentState(final String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "Booked" gives BOOKED; null or unknown text throws JSONException.
     */
    public static PaymentState fromValue(final String state) throws JSONException {
        for (final PaymentState provider : values()) {
            if (provider.value != null && provider.value.equalsIgnoreCase(state)) {
                return provider;
            }
        }
        throw new JSONException("invalid state");
    }
}
