/*
 * Marker annotation Experimental with no members and default class retention.
 */
package com.scoreloop.client.android.core;

public @interface Experimental {
}
