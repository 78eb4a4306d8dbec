/*
 * Has no catch of its own in RequestHandler, so it falls into the PublishException branch and is
 * delivered with code 3.
 */
package com.scoreloop.client.android.core.network;

final class RequestFailedException
  extends PublishException
{
  private static final long serialVersionUID = 8700753495479391505L;
  
  public RequestFailedException() {}
  
  public RequestFailedException(String detailMessage, Throwable throwable)
  {
    super(detailMessage, throwable);
  }
  
  public RequestFailedException(Throwable throwable) {
    super(throwable);
  }
}
