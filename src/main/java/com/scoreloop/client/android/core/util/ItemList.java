/*
 * JSON-serialisable list whose elements come from the subclass's createItem. readJson and toJson
 * map the list to an object holding one "items" array.
 */
package com.scoreloop.client.android.core.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemList implements JsonSerializable
{

	/**
	 * Raw list of JsonSerializable elements; toJson casts each element back to that type.
	 */
	private List items = new ArrayList();

	protected abstract JsonSerializable createItem();

	public final List getItems()
	{
		return this.items;
	}

	public final void setItems(List items)
	{
		if (items == null)
		{
			throw new IllegalArgumentException("list must not be null");
		}
		// Keeps the caller's list itself, so later readJson calls clear and refill that same list.
		this.items = items;
	}

	@Override
	public final void readJson(JSONObject object) throws JSONException
	{
		// Cleared first, so a missing or null "items" key leaves the list empty instead of keeping
		// old entries.
		this.items.clear();

		JsonExtractor je = new JsonExtractor();
		if (je.readJsonArray(object, "items", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
		{
			JSONArray array = (JSONArray) je.getValue();
			int len = array.length();
			for (int i = 0; i < len; ++i)
			{
				JsonSerializable item = createItem();
				// getJSONObject throws JSONException for an element that is not an object, leaving
				// the items already read in the list.
				item.readJson(array.getJSONObject(i));
				this.items.add(item);
			}
		}
	}

	@Override
	public final JSONObject toJson() throws JSONException
	{
		JSONArray array = new JSONArray();
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext())
		{
			array.put(((JsonSerializable) iterator.next()).toJson());
		}
		JSONObject object = new JSONObject();
		object.put("items", array);
		return object;
	}

}
