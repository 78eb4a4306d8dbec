/*
 * How JsonExtractor's get methods answer when a read yields no value.
 */
package com.scoreloop.client.android.core.util;

public enum MissingKeyPolicy
{
	COERCE_NULL_WHEN_NO_KEY, THROWS_WHEN_NO_KEY, USE_NULL_WHEN_NO_KEY;
}
