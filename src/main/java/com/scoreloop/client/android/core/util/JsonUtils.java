/*
 * Converts between org.json values and plain Java collections, and formats doubles for output.
 * toMap walks a JSONObject recursively into HashMaps and ArrayLists, while toJsonArray and
 * toJsonObject wrap Java collections and give empty JSON for null input.
 */
package com.scoreloop.client.android.core.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils
{
    /**
     * Maps JSONObject.NULL to null, arrays to lists and objects to maps, recursing through both;
     * other values, such as strings and numbers, pass through unchanged.
     */
    private static Object convertJsonValue(Object o)
    {
        if (JSONObject.NULL.equals(o))
        {
            o = null;
        }
        else if (o instanceof JSONArray)
        {
            JSONArray array = (JSONArray) o;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i += 1)
            {
                list.add(convertJsonValue(array.opt(i)));
            }
            o = list;
        }
        else if (o instanceof JSONObject)
        {
            o = jsonObjectToMap((JSONObject) o);
        }
        return o;
    }

    /**
     * Null gives null. With the pattern "##0.######" there is no grouping and at most six
     * decimals: 1234.5 gives "1234.5", 3.0 gives "3" and 0.1234567 gives "0.123457".
     */
    public static String formatDouble(Double d)
    {
        String result = null;
        if (d != null)
        {
            /*
             * Use US locale for number format, so the decimal separator is always a dot
             * and not a comma as in some locales. Up to 6 decimal places are kept.
             */
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            if (format instanceof DecimalFormat)
            {
                DecimalFormat decimalFormat = ((DecimalFormat) format);
                decimalFormat.applyPattern("##0.######");
            }

            result = format.format(d);
        }
        return result;
    }

    public static Map toMap(JSONObject jsonObject)
    {
        return jsonObjectToMap(jsonObject);
    }

    public static JSONArray toJsonArray(Collection collection)
    {
        return collection != null ? new JSONArray(collection) : new JSONArray();
    }

    public static JSONObject toJsonObject(Map map)
    {
        return map != null ? new JSONObject(map) : new JSONObject();
    }

    /**
     * jsonObject must be non-null; key order isn't kept, because the result is a HashMap.
     */
    private static Map jsonObjectToMap(JSONObject jsonObject)
    {
        Map result = new HashMap();
        Iterator i = jsonObject.keys();
        while (i.hasNext())
        {
            String key = (String) i.next();
            result.put(key, convertJsonValue(jsonObject.opt(key)));
        }
        return result;
    }
}
