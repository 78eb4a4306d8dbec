/*
 * Bundle sent as the message object to the main-thread handler; response is non-null only on a
 * code 1 delivery.
 */
package com.scoreloop.client.android.core.network;

public class RequestResult
{
  public Request request;
  public Response response;
  public Exception exception;
  
  public RequestResult(Request request, Response response, Exception exception)
  {
    this.request = request;
    this.response = response;
    this.exception = exception;
  }
}
