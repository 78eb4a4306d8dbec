// Stand-in for the Fortumo SMS billing library (not on any registry): an operator can bill only
// where the device has a SIM operator.
package com.fortumo.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class Fortumo {

	private Fortumo() {
	}

	public static boolean isSupportedOperator(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony == null ? null : telephony.getSimOperator();
		return operator != null && operator.length() > 0;
	}
}
