/*
 * Holds no members; the private constructor prevents creating instances.
 */
package com.scoreloop.client.android.core.util;

public final class Utils
{

	private Utils()
	{
	}
}
