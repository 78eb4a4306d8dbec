/*
 * ScoreRange runs a JSON object through JsonExtractor when constructed. It reads "decoration" as a
 * string and "threshold" and "value" as longs, under policies that accept a missing key or a null
 * value. The returned values are not kept in any field of the instance.
 */
package com.scoreloop.client.android.core.config;

import static com.scoreloop.client.android.core.util.MissingKeyPolicy.USE_NULL_WHEN_NO_KEY;
import static com.scoreloop.client.android.core.util.NullValuePolicy.ALLOWS_NULL_VALUE;

import com.scoreloop.client.android.core.util.JsonExtractor;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreRange {

    public ScoreRange(JSONObject jsonData) throws JSONException {
        final JsonExtractor extractor = new JsonExtractor();
        extractor.getString(jsonData, "decoration", USE_NULL_WHEN_NO_KEY, ALLOWS_NULL_VALUE);
        extractor.getLong(jsonData, "threshold", USE_NULL_WHEN_NO_KEY, ALLOWS_NULL_VALUE);
        extractor.getLong(jsonData, "value", USE_NULL_WHEN_NO_KEY, ALLOWS_NULL_VALUE);
    }

}
