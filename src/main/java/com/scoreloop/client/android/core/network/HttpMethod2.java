/*
 * HTTP verbs for a Request; GET is the default and the only verb that produces a cache key.
 */
package com.scoreloop.client.android.core.network;

public enum HttpMethod2
{
  DELETE, 
  GET, 
  POST, 
  PUT;
  
  private HttpMethod2() {}
}
