package com.scoreloop.client.android.core.config;

public interface PriceInfo {

    /**
     * Returns price currency code.
     *
     * @return price currency
     */
    public String getCurrencyCode();

    public String getDisplayPrice();

    public boolean isFree();
}
