/*
 * Contract for objects that write themselves into a JSONObject and fill themselves from one.
 */
package com.scoreloop.client.android.core.util;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface JsonSerializable
{

	public abstract void readJson(JSONObject data) throws JSONException;

	public abstract JSONObject toJson() throws JSONException;
}
