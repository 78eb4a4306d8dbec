/*
 * Request lifecycle: IDLE, ENQUEUED, EXECUTING, then one of COMPLETED, FAILED or CANCELLED.
 */
package com.scoreloop.client.android.core.network;

public enum RequestState
{
  CANCELLED, 
  COMPLETED, 
  ENQUEUED, 
  EXECUTING, 
  FAILED, 
  IDLE;
  
  private RequestState() {}
}
