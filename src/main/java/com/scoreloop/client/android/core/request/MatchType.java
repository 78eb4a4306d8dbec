/*
 * Public beta enum of two matching modes: exact match or prefix.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Beta;

@Beta
public enum MatchType {
	EXACT_MATCH, PREFIX
}
