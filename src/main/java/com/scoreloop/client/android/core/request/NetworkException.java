package com.scoreloop.client.android.core.request;

/**
 * An instance of this exception class is thrown in case of a network error. It
 * must be handled accordingly in the client application's code.
 */
public class NetworkException extends Exception {
  
  private final static long serialVersionUID = 1L;

  /**
   * The cause is kept, so callers can inspect the underlying network failure.
   */
  public NetworkException(Throwable throwable) {
    super("Network error", throwable);
  }

}
