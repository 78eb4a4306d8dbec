/*
 * Tracks one publish attempt. RequestHandler creates one for each request and passes it to the
 * publisher's publish, and RequestThread.shutdown may call abort on it. createHttpPost and abort
 * share the instance lock, so an abort from another thread sees the post created most recently.
 */
package com.scoreloop.client.android.core.network;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

final class RequestExecution
{
  protected String path;
  protected JSONObject parameters;
  protected JSONObject extraParameters;
  protected int resultCode;
  private HttpPost httpPost;
  private RequestPublisher connection;
  
  RequestExecution(RequestPublisher connection)
  {
    this(connection, (byte)0);
  }
  
  private RequestExecution(RequestPublisher connection, byte unused) {
    this.connection = connection;
    httpPost = null;
  }
  
  final HttpPost createHttpPost() {
    synchronized (this) {
      httpPost = connection.postFactory.createPost();
      return httpPost;
    }
  }
  
  public final void abort() {
    synchronized (this) {
      // No post exists until createHttpPost has run, so an abort before that does nothing.
      if (httpPost != null) {
        httpPost.abort();
      }
    }
  }
  
  /**
   * RequestHandler passes the request serial as resultCode, getContent() as parameters and
   * getParameters() as extraParameters.
   */
  public final void setResult(int resultCode, String path, JSONObject parameters, JSONObject extraParameters) {
    this.resultCode = resultCode;
    this.path = path;
    this.parameters = parameters;
    this.extraParameters = extraParameters;
  }
}
