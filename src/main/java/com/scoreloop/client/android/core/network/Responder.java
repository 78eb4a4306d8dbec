/*
 * Callback interface for the publisher: addExtras enriches outgoing parameters, and setResponse
 * hands back a reply value, status code and request id.
 */
package com.scoreloop.client.android.core.network;

import org.json.JSONObject;

interface Responder {
    JSONObject addExtras(JSONObject parameters);

    void setResponse(Integer requestId, Object value, int statusCode);
}
