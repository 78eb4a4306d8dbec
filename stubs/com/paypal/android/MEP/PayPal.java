// Stand-in for the PayPal mobile payments library (not on any registry): the class by which the
// Scoreloop core tells that the library is there.
package com.paypal.android.MEP;

public class PayPal {
}
