/*
 * Holds two named int constants whose values differ by one.
 */
package com.melvezo.comicsracing;

public final class MenuIds {
    public static final int options=2131427328;
    public static final int sl_options_menu=2131427329;
}
