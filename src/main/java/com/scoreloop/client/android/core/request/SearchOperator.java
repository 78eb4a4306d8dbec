/*
 * Operators for search conditions, each holding the suffix that goes after a condition key.
 */
package com.scoreloop.client.android.core.request;

/**
 * Operator of a search condition; its symbol is appended to the condition key ("login_begins_with"),
 * an operator without a symbol keeps the plain key.
 */
enum SearchOperator {
	/**
	 * No symbol, so the condition keeps its plain key.
	 */
	EXACT(null),
	EQUALS_ANY("in"),
	BEGINS_WITH("begins_with");

	private final String symbol;

	SearchOperator(final String symbol) {
		this.symbol = symbol;
	}

	final String getSymbol() {
		return this.symbol;
	}
}
