package com.scoreloop.client.android.core.registry;

import java.util.Map;

public abstract class ConfigConstants {

	public static final Map	providerMap	= PaymentProviderRegistry.providerClasses;
	public static String termsUrl = "http://terms.example/user_terms";

}
