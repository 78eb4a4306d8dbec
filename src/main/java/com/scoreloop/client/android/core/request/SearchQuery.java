package com.scoreloop.client.android.core.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON search parameters of a request.
 * <p>
 * A search query is composed of search filters, which can be applied by calling
 * {@link #addCondition(SearchFilter)}. Additionally, a single order, specifying sorting by
 * field and sort order can be passed to the constructor.
 */
public class SearchQuery {

	/**
	 * Holds the sort order.
	 */
	private final SortSpec					order;
	/**
	 * Holds a list of all search conditions;
	 */
	private final List<SearchFilter>	conditions;

	/**
	 * Constructs a search query without sort order.
	 */
	public SearchQuery() {
		// A null order means no order_by and order_as keys are written.
		this(null);
	}

	/**
	 * Construct a search query with a search order.
	 */
	public SearchQuery(SortSpec order) {
		// Conditions start empty, so addCondition never meets a null list.
		this.conditions = new ArrayList<SearchFilter>();
		this.order = order;
	}

	/**
	 * Returns a JSON representation of the search query at the state when called.
	 * 
	 * @return JSON representation of search query
	 */
	public final JSONObject toJson() throws JSONException {
		final JSONObject jsonSearch = new JSONObject();
		if (this.order != null) {
			// order_by and order_as are written together, from the same SortSpec.
			jsonSearch.put("order_by", this.order.getField());
			jsonSearch.put("order_as", this.order.getOrderString());
		}
		// The conditions object is left out entirely when no filter was added.
		if (this.conditions != null && this.conditions.size() > 0) {
			final JSONObject jsonConditions = new JSONObject();
			for (SearchFilter condition : this.conditions) {
				// Two filters with the same key collapse to one; the later value wins.
				jsonConditions.put(condition.buildKey(), condition.getValue());
			}
			jsonSearch.put("conditions", jsonConditions);
		}

		final JSONObject jsonSearchParent = new JSONObject();
		// The result is wrapped as {"search": {...}}; an empty query gives {"search": {}}.
		jsonSearchParent.put("search", jsonSearch);

		return jsonSearchParent;
	}

	/**
	 * Adds a filter condition to the search query.
	 */
	public final void addCondition(SearchFilter condition) {
		this.conditions.add(condition);
	}
}
