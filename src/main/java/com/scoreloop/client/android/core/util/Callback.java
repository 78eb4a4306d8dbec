/*
 * Single-method interface whose onComplete signals that some work has finished.
 */
package com.scoreloop.client.android.core.util;

public abstract interface Callback
{

	public abstract void onComplete();

}
