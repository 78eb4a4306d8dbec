/*
 * Thrown when publishing is interrupted; RequestHandler catches it first and delivers code 2.
 */
package com.scoreloop.client.android.core.network;

final class RequestInterruptedException
  extends PublishException
{
  private static final long serialVersionUID = -3439230897708955860L;
  
  public RequestInterruptedException() {}
  
  public RequestInterruptedException(Throwable throwable)
  {
    super(throwable);
  }
}
