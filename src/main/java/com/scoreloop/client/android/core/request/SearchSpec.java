/*
 * Pairs a search name with an optional query and serializes them to JSON, adding a definition only
 * when a query is present.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchSpec {

	private final String name;
	private final SearchQuery definition;

	SearchSpec(final String name, SearchQuery query) {
		this.name = name;
		this.definition = query;
	}

	final JSONObject toJson() {
		final JSONObject json = new JSONObject();

		try {
			json.put("name", this.name);
			if (this.definition != null) {
				json.put("definition", this.definition.toJson());
			}
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid search spec data", e);
		}
		return json;
	}

	/**
	 * Adds an exact reference_user_id condition using the given login; does nothing when no query
	 * is set.
	 */
	final void restrictToUser(String login) {
		if (this.definition != null)
			this.definition.addCondition(new SearchFilter("reference_user_id", SearchOperator.EXACT, login));
	}
}
