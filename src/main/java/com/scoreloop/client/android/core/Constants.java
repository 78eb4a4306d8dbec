/*
 * Empty final class Constants; it declares no fields or methods.
 */
package com.scoreloop.client.android.core;

public final class Constants {
}
