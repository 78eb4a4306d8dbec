/*
 * Reads typed values from a JSONObject, applying one policy to keys that hold JSON null and, in
 * the get methods, another policy when a read yields nothing. Each read method records three
 * fields: whether a usable value was found, whether it came from null handling, and the value
 * itself. It returns the first of these, and getValue and getCoerced expose the other two until
 * the next read, so one instance serves one read at a time. The get methods combine a read with
 * coerceMissing, which returns null, returns a type default, or throws.
 */
package com.scoreloop.client.android.core.util;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExtractor
{

	/**
	 * Reached not only for absent keys but also when REQUIRES_NON_NULL_VALUE rejected a null. For
	 * example, getInt on {"n":null} with that policy and COERCE_NULL_WHEN_NO_KEY returns 0.
	 */
	private static Object coerceMissing(MissingKeyPolicy strategy, Object defaultValue) throws JSONException
	{
		if (strategy == MissingKeyPolicy.USE_NULL_WHEN_NO_KEY)
			return null;
		else if (strategy == MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY)
			return defaultValue;
		else
			throw new JSONException("invalid value");
	}

	private boolean present;

	private Boolean coerced;

	private Object value;

	/**
	 * Marks a real, uncoerced value as found.
	 */
	private void storeValue(Object value)
	{
		setState(true, Boolean.valueOf(false), value);
	}

	/**
	 * Every branch marks the value as coerced. REQUIRES_NON_NULL_VALUE reports not found,
	 * ALLOWS_AND_COERCES_NULL_VALUE stores the given default, and ALLOWS_NULL_VALUE reports found
	 * with a null value.
	 */
	private void storeValueWithPolicy(Object value, NullValuePolicy policy)
	{
		if (policy == NullValuePolicy.REQUIRES_NON_NULL_VALUE)
			setState(false, Boolean.valueOf(true), null);
		else if (policy == NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE)
			setState(true, Boolean.valueOf(true), value);
		else
			setState(true, Boolean.valueOf(true), null);
	}

	private void setState(boolean present, Boolean coerced, Object value)
	{
		this.present = present;
		this.coerced = coerced;
		this.value = value;
	}

	private static boolean hasNonNullValue(JSONObject object, String key)
	{
		Object value = object.opt(key);
		// opt returns null for an absent key and JSONObject.NULL for an explicit JSON null; both
		// count as having no value.
		return (value == null) || (JSONObject.NULL.equals(value)) ? false : true;
	}

	public final Integer getInt(JSONObject object, String key, MissingKeyPolicy missingStrategy,
			NullValuePolicy nullPolicy) throws JSONException
	{
		// Under ALLOWS_NULL_VALUE a JSON null counts as found, so the cast returns null even with
		// COERCE_NULL_WHEN_NO_KEY.
		if (readInt(object, key, nullPolicy))
			return (Integer) value;
		else
			return (Integer) coerceMissing(missingStrategy, Integer.valueOf(0));
	}

	public final Object getValue()
	{
		return value;
	}

	public final boolean readBoolean(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
			if (hasNonNullValue(object, key))
				storeValue(Boolean.valueOf(object.getBoolean(key)));
			else
				storeValueWithPolicy(Boolean.valueOf(false), nullPolicy);
		else
			setState(false, null, null);
		return this.present;
	}

	public final Boolean getCoerced()
	{
		return coerced;
	}

	public final JSONObject getJsonObject(JSONObject object, String key, MissingKeyPolicy missingStrategy,
			NullValuePolicy nullPolicy) throws JSONException
	{
		if (readJsonObject(object, key, nullPolicy))
			return (JSONObject) value;
		else
			return (JSONObject) coerceMissing(missingStrategy, new JSONObject());
	}

	public final boolean readDate(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
		{
			if (hasNonNullValue(object, key))
			{
				String dateString = object.getString(key);
				try
				{
					// Tries the DEFAULT format first and FALLBACK only if that fails. If both
					// fail, the key and the text go into a JSONException.
					storeValue(DateFormats.DEFAULT.parse(dateString));
				}
				catch (ParseException e)
				{
					try
					{
						storeValue(DateFormats.FALLBACK.parse(dateString));
					}
					catch (ParseException fe)
					{
						throw new JSONException(String.format("Invalid format of the %s date: '%s'", new Object[] { key, dateString}));
					}
				}
			}
			else
			{
				// Under ALLOWS_AND_COERCES_NULL_VALUE, a null date becomes the current time.
				storeValueWithPolicy(new Date(), nullPolicy);
			}
		}
		else
		{
			// An absent key leaves coerced null, which distinguishes it from a null value that was
			// coerced.
			setState(false, null, null);
		}
		return present;
	}

	public final Long getLong(JSONObject object, String key, MissingKeyPolicy missingStrategy, NullValuePolicy nullPolicy)
			throws JSONException
	{
		if (object.has(key))
		{
			if (hasNonNullValue(object, key))
				storeValue(Long.valueOf(object.getLong(key)));
			else
				storeValueWithPolicy(Long.valueOf(0L), nullPolicy);
		}
		else
		{
			setState(false, null, null);
		}
		// Same rules as getInt, with the read written out in place.
		return (!present) ? ((Long) coerceMissing(missingStrategy, Long.valueOf(0L))) : (Long) value;
	}

	public final boolean readDouble(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
		{
			if (hasNonNullValue(object, key))
				storeValue(Double.valueOf(object.getDouble(key)));
			else
				storeValueWithPolicy(Double.valueOf(0.0D), nullPolicy);
		}
		else
		{
			setState(false, null, null);
		}
		return present;
	}

	public final String getString(JSONObject object, String key, MissingKeyPolicy missingStrategy, NullValuePolicy nullPolicy)
			throws JSONException
	{
		if (readString(object, key, nullPolicy))
			return (String) value;
		else
			return (String) coerceMissing(missingStrategy, "");
	}

	public final boolean readInt(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
			if (hasNonNullValue(object, key))
				storeValue(Integer.valueOf(object.getInt(key)));
			else
				storeValueWithPolicy(Integer.valueOf(0), nullPolicy);
		else
			setState(false, null, null);
		return present;
	}

	public final boolean readJsonArray(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
			if (hasNonNullValue(object, key))
				storeValue(object.getJSONArray(key));
			else
				storeValueWithPolicy(new JSONArray(), nullPolicy);
		else
			setState(false, null, null);
		return present;
	}

	public final boolean readJsonObject(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
			if (hasNonNullValue(object, key))
				storeValue(object.getJSONObject(key));
			else
				storeValueWithPolicy(new JSONObject(), nullPolicy);
		else
			setState(false, null, null);
		return present;
	}

	public final boolean readString(JSONObject object, String key, NullValuePolicy nullPolicy) throws JSONException
	{
		if (object.has(key))
			if (hasNonNullValue(object, key))
			{
				String s = object.getString(key);
				// An empty string is handled like JSON null, so under REQUIRES_NON_NULL_VALUE ""
				// reports no value.
				if ("".equals(s))
					storeValueWithPolicy("", nullPolicy);
				else
					storeValue(s);
			}
			else
			{
				storeValueWithPolicy("", nullPolicy);
			}
		else
			setState(false, null, null);

		return present;
	}

}
