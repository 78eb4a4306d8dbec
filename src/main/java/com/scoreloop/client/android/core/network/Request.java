/*
 * Holds one network call: its path, JSON parameters, verb, timeout, user data and callback, plus
 * its lifecycle state and outcome. The state goes from IDLE to ENQUEUED via enqueue, then to
 * EXECUTING via start, and ends in COMPLETED, FAILED or CANCELLED; the assertions check each step
 * only when assertions are enabled. complete and fail each keep one of result and exception and
 * clear the other. Serial numbers come from a static counter shared by all instances.
 */
package com.scoreloop.client.android.core.network;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class Request
{
  /**
   * Next serial to hand out; the first Request built gets 0 and the second gets 1.
   */
  private static int serialCounter = 0;
  private RequestCallback callback;
  private Exception exception;
  private String path;
  private JSONObject parameters;
  private Response result;
  private RequestState state;
  private HttpMethod2 method;
  private long timestamp;
  private Object userData;
  private final int serial;
  
  /**
   * A new request starts IDLE, as GET, with timeout 0.
   */
  public Request(RequestCallback callback)
  {
    this.callback = callback;
    state = RequestState.IDLE;
    method = HttpMethod2.GET;
    timestamp = 0;
    // Post-increment: a counter of 5 gives this request serial 5 and leaves the counter at 6.
    int i = serialCounter;
    serialCounter = (i + 1);
    serial = i;
  }
  
  public String getPath()
  {
    return path;
  }
  
  /**
   * Stored in the timestamp field and returned unchanged by getTimeout.
   */
  public final void setTimeout(long timestamp) {
    this.timestamp = timestamp;
  }
  
  public final void setMethod(HttpMethod2 method) {
    this.method = method;
  }
  
  public final void complete(Response result) {
    assert (this.state == RequestState.EXECUTING);
    this.state = RequestState.COMPLETED;
    this.result = result;
    exception = null;
  }
  
  public final void fail(Exception exception) {
    assert (this.state == RequestState.EXECUTING);
    state = RequestState.FAILED;
    result = null;
    this.exception = exception;
  }
  
  public final void setUserData(Object userData)
  {
    this.userData = userData;
  }
  
  public final void setPath(String path) {
    this.path = path;
  }
  
  public final void setParameters(JSONObject parameters) {
    this.parameters = parameters;
  }
  
  public JSONObject getContent() {
    return null;
  }
  
  public HttpMethod2 getMethod() {
    return method;
  }
  
  /**
   * Throws instead of returning null, so CallbackRunner and RequestHandler stop at once on a
   * request whose callback was never set or was cleared.
   */
  public final RequestCallback getCallback() {
    if (this.callback == null) {
      throw new IllegalStateException("callback missing");
    }
    return callback;
  }
  
  public final void clearCallback() {
    callback = null;
  }
  
  public final Exception getException() {
    return exception;
  }
  
  public final JSONObject getParameters() {
    return parameters;
  }
  
  public final int getSerial() {
    return serial;
  }
  
  public final Response getResult() {
    return result;
  }
  
  public final synchronized RequestState getState() {
    return state;
  }
  
  public final Object getUserData() {
    return userData;
  }
  
  /**
   * True for the three end states only; IDLE, ENQUEUED and EXECUTING count as unfinished, and
   * RequestThread.submit and RequestHandler use this to skip execution.
   */
  public final boolean isFinished() {
    RequestState state = getState();
    return (state == RequestState.COMPLETED) || (state == RequestState.CANCELLED) || (state == RequestState.FAILED);
  }
  
  /**
   * Clears both result and exception, so a cancelled request reports neither.
   */
  public final void cancel()
  {
    assert ((state == RequestState.EXECUTING) || (state == RequestState.ENQUEUED));
    state = RequestState.CANCELLED;
    result = null;
    exception = null;
  }
  
  public final void enqueue() {
    assert (this.state == RequestState.IDLE);
    this.state = RequestState.ENQUEUED;
  }
  
  public final void start() {
    assert ((this.state == RequestState.IDLE) || (this.state == RequestState.ENQUEUED));
    this.state = RequestState.EXECUTING;
  }
  
  // Only GET requests get a cache key: MD5 of path and content, in hex.
  public final String getCacheKey() {
    String key = null;
    if (method == HttpMethod2.GET) {
      String path;
      try {
        // Unless overridden, getContent returns null, which string concatenation turns into the
        // text null after the path.
        path = getPath() + getContent();
      } catch (Exception exception) {
        // Any exception from getPath or getContent yields no key.
        return key;
      }
      try {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        new StringBuilder().append(" MD5(").append(path).append(")");
        digest.update(path.getBytes());
        byte[] data = digest.digest(path.getBytes());
        // Signum 1 reads the digest as non-negative, and toString(16) drops leading zeros, so a
        // digest that starts with byte 0x0a gives a key that starts with a and is 31 characters
        // long.
        key = new BigInteger(1, data).toString(16);
      } catch (NoSuchAlgorithmException exception) {
      }
    }
    // Null for non-GET requests and when MD5 is unavailable.
    return key;
  }
  
  public final long getTimeout() {
    return timestamp;
  }
}
