/*
 * Sort directions whose toString gives the query symbol, ASC or DESC.
 */
package com.scoreloop.client.android.core.request;

enum SortOrder {

	ASCENDING("ASC"),
	DESCENDING("DESC");

	private final String symbol;

	SortOrder(final String symbol) {
		this.symbol = symbol;
	}

	@Override
	public final String toString() {
		return this.symbol;
	}
}
