/*
 * Runnable that passes a request to its callback's onComplete; a cleared callback makes
 * getCallback throw IllegalStateException.
 */
package com.scoreloop.client.android.core.network;

final class CallbackRunner implements Runnable
{
  private Request request;
  
  CallbackRunner(Request request)
  {
    this.request = request;
  }
  
  @Override
  public final void run() {
    request.getCallback().onComplete(request);
  }
}
