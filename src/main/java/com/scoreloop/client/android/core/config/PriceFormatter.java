/*
 * Turns an Amount into display text and keeps one shared default instance, which the static
 * formatAmount uses. Amounts in the default currency are written through the pattern with a
 * singular or plural label. Other currencies use the default locale's currency format.
 */
package com.scoreloop.client.android.core.config;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

import com.scoreloop.client.android.core.Cacheable;

public class PriceFormatter {
    private static PriceFormatter defaultFormatter;
    private final String pattern;
    private final String singularLabel;
    private final String pluralLabel;

    @Cacheable
    public PriceFormatter(final String pattern, final String singularLabel, final String pluralLabel) {
        this.pattern = pattern;
        this.singularLabel = singularLabel;
        this.pluralLabel = pluralLabel;
    }

    @Cacheable
    public static PriceFormatter getDefault() {
        // Returns null until setDefault has been called.
        return defaultFormatter;
    }

    @Cacheable
    public static String formatAmount(final Amount money) {
        return PriceFormatter.getDefault().format(money);
    }

    @Cacheable
    public static void setDefault(final PriceFormatter pricePriceFormatter) {
        defaultFormatter = pricePriceFormatter;
    }

    @Cacheable
    public String getPluralLabel() {
        return pluralLabel;
    }

    @Cacheable
    public String format(final Amount money) {
        String priceString;

        if (money == null) {
            priceString = "(unknown)";
        } else {
            final BigDecimal amount = money.getAmount();
            // test for default currency
            if (money.getCurrencyCode().equals(Amount.getDefaultCurrencyCode())) {
                // BigDecimal.equals also compares scale, so an amount of 1 takes the singular
                // label while 1.00 takes the plural one.
                final String label = amount.equals(BigDecimal.ONE) ? singularLabel : pluralLabel;
                // The pattern receives the amount first and the label second; for example, "%s %s"
                // with 5 and "coins" gives "5 coins".
                priceString = String.format(pattern, amount, label);
            } else {
                // Symbol placement and decimal digits follow the default locale, and the currency
                // comes from the amount's code.
                final NumberFormat formatter = NumberFormat.getCurrencyInstance();
                formatter.setCurrency(Currency.getInstance(money.getCurrencyCode()));
                priceString = formatter.format(amount);
            }
        }

        return priceString;
    }

    @Cacheable
    public String getSingularLabel() {
        return singularLabel;
    }
}
