/*
 * Single-method callback; CallbackRunner.run invokes onComplete with the request.
 */
package com.scoreloop.client.android.core.network;

public abstract interface RequestCallback
{
  public abstract void onComplete(Request request);
}
