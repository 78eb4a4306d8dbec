/*
 * Checked exception for a failed publish; RequestHandler catches it apart from its interrupted
 * subclass and delivers the request with code 3.
 */
package com.scoreloop.client.android.core.network;

class PublishException
  extends Exception
{
  private static final long serialVersionUID = -2669708330654835714L;
  
  public PublishException() {}
  
  public PublishException(String detailMessage, Throwable throwable)
  {
    super(detailMessage, throwable);
  }
  
  public PublishException(Throwable throwable) {
    super(throwable);
  }
}
