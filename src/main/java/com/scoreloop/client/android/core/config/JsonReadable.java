package com.scoreloop.client.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface of objects readable from their representation in {@link JSONObject}.
 *
 */
public interface JsonReadable {
    /**
     * Reads from a {@link JSONObject} representing object.
     *
     * @param jsonData JSON object
     * @throws JSONException thrown if {@link JSONObject} is incorrect
     */
    void readFromJson(final JSONObject jsonData) throws JSONException;
}
