/*
 * An immutable pair of a currency code and a BigDecimal value. The game's coin code and plural
 * name live in static fields shared by the whole process. The JSON constructor reads the amount as
 * a string and turns a malformed number into a JSONException, so callers handle only one kind of
 * error.
 */
package com.scoreloop.client.android.core.config;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An amount of money or of the game's coins, in the currency's smallest unit; JSON
 * {"amount": "250", "currency": "SLD"}.
 */
public class Amount {

    private static String defaultCurrencyCode;
    private static String currencyName;

    private final String currencyCode;
    private final BigDecimal amount;

    public Amount(final String currencyCode, final BigDecimal amount) {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    public Amount(final JSONObject json) throws JSONException {
        this.currencyCode = json.getString("currency");
        try {
            this.amount = new BigDecimal(json.getString("amount"));
        } catch (final NumberFormatException e) {
            throw new JSONException("Invalid format of money amount");
        }
    }

    /**
     * The game's coin currency (property currency.code).
     */
    public static void setCurrencyCode(final String code) {
        defaultCurrencyCode = code;
    }

    public static String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    /**
     * Plural name of the game's coins (property currency.name.plural).
     */
    public static void setPluralName(final String name) {
        currencyName = name;
    }

    public static String getCurrencyName() {
        return currencyName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Compares the amounts; the currencies must be the same.
     */
    public int compareTo(final Amount other) {
        // Example: 250 SLD against 100 SLD gives 1, while against any other code it throws instead
        // of comparing.
        if (!currencyCode.equals(other.currencyCode)) {
            throw new IllegalArgumentException("cannot compare " + currencyCode + " with " + other.currencyCode);
        }
        // BigDecimal.compareTo ignores scale, so 2.5 and 2.50 compare equal.
        return amount.compareTo(other.amount);
    }
}
