/*
 * One search condition: a key, an operator and a value that is either a string or a collection
 * wrapped in a JSONArray.
 */
package com.scoreloop.client.android.core.request;

import java.util.Collection;

import org.json.JSONArray;

final class SearchFilter {
	private final String key;
	private final SearchOperator operator;
	private final Object value;

	public SearchFilter(final String key, final SearchOperator operator, final String value) {
		this.key = key;
		this.operator = operator;
		this.value = value;
	}

	public SearchFilter(final String key, final SearchOperator operator, final Collection coll) {
		this.key = key;
		this.operator = operator;
		this.value = new JSONArray(coll);
	}

	public final String buildKey() {
		String symbol = operator.getSymbol();
		// An operator without a symbol leaves the key unchanged; otherwise key "score" with symbol
		// s becomes "score_s".
		return symbol == null ? key : String.format("%s_%s", key, symbol);
	}

	public final Object getValue() {
		return value;
	}
}
