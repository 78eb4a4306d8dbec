// Stand-in for the PayPal mobile payments library's entry object (not on any registry): holds the
// settings the app gives it and makes the checkout intent, whose activity answers unpaid.
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class e {

	private static e instance;

	private final String appId;
	private final int environment;
	private String language;
	private boolean shippingEnabled;

	private e(Context context, String appId, int environment) {
		this.appId = appId;
		this.environment = environment;
	}

	/** The set-up library, or null before set-up. */
	public static e a() {
		return instance;
	}

	/** Sets the library up for the app id and environment. */
	public static synchronized e a(Context context, String appId, int environment) {
		instance = new e(context, appId, environment);
		return instance;
	}

	/** Language of the checkout pages. */
	public void a(String language) {
		this.language = language;
	}

	/** Whether the checkout asks for a shipping address. */
	public void b(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	/** The intent of the checkout activity for this payment. */
	public Intent a(k checkout, Activity activity) {
		// Unlike the real library, whose checkout intent carries the payment to its pay screen,
		// this stub ignores the payment and builds an intent with the activity alone.
		return new Intent(activity, PayPalActivity.class);
	}
}
