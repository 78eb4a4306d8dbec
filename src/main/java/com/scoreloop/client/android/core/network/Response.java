/*
 * Holds one reply: a JSON value, a status code and a request id. isArray is fixed at construction;
 * check it before calling getArray or getObject, since the wrong cast throws ClassCastException.
 */
package com.scoreloop.client.android.core.network;

import org.json.JSONArray;
import org.json.JSONObject;

public class Response
{
  private final Object value;
  private final boolean array;
  private final int statusCode;
  private final Integer requestId;
  
  public Response(Object value, int statusCode, Integer requestId)
  {
    this.value = value;
    this.statusCode = statusCode;
    this.requestId = requestId;
    // A null value counts as not an array, and getObject then returns null.
    array = (value instanceof JSONArray);
  }
  
  public final Object getValue() {
    return value;
  }
  
  public final Integer getRequestId() {
    return requestId;
  }
  
  public final boolean isArray() {
    return array;
  }
  
  public final JSONArray getArray() {
    return (JSONArray)value;
  }
  
  public final JSONObject getObject() {
    return (JSONObject)value;
  }
  
  public final int getStatusCode() {
    return statusCode;
  }
}
