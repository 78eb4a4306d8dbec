/*
 * Exposes the shared payment provider map and a terms URL, which is non-final so callers can
 * replace it.
 */
package com.scoreloop.client.android.core.registry;

import java.util.Map;

public abstract class ConfigConstants {

	public static final Map	providerMap	= PaymentProviderRegistry.providerClasses;
	// The system property scoreloop.terms.url points the terms page at another server.
	public static String termsUrl = System.getProperty("scoreloop.terms.url", "http://terms.example/user_terms");

}
