/*
 * How JsonExtractor's read methods treat a key holding JSON null.
 */
package com.scoreloop.client.android.core.util;

public enum NullValuePolicy
{
	ALLOWS_AND_COERCES_NULL_VALUE, ALLOWS_NULL_VALUE, REQUIRES_NON_NULL_VALUE;
}
