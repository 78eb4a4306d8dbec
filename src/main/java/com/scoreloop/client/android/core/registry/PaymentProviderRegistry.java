/*
 * Builds a raw, mutable HashMap once, when the class loads, mapping payment method keys to
 * provider class names held as strings. ConfigConstants exposes the same map object, so a change
 * made through either field is seen through both.
 */
package com.scoreloop.client.android.core.registry;

import java.util.HashMap;
import java.util.Map;

/*
 * Maps payment method identifiers to the class names of their payment providers.
 */
public abstract class PaymentProviderRegistry {

	/* package */static final Map providerClasses;

	static {
		Map entries = new HashMap();
		entries.put("google_checkout", "com.scoreloop.client.android.core.paymentprovider.web.WebPaymentProviderDescriptor");
		entries.put("google_market", "com.scoreloop.client.android.core.paymentprovider.googlemarket.GoogleMarketPaymentProvider");
		entries.put("boku", "com.scoreloop.client.android.core.paymentprovider.boku.BokuPaymentProvider");
		// Reuses the descriptor class already mapped above, so two keys resolve to one class.
		entries.put("credit_card", "com.scoreloop.client.android.core.paymentprovider.web.WebPaymentProviderDescriptor");
		entries.put("game_currency", "com.scoreloop.client.android.core.paymentprovider.virtualcurrency.VirtualCurrencyProviderDescriptor");
		entries.put("paypal_mobile", "com.scoreloop.client.android.core.paymentprovider.paypal.PayPalMepProvider");
		entries.put("zong", "com.scoreloop.client.android.core.paymentprovider.zong.ZongPaymentProvider");
		entries.put("fortumo", "com.scoreloop.client.android.core.paymentprovider.fortumo.FortumoPaymentProvider");
		providerClasses = entries;
	}
}
