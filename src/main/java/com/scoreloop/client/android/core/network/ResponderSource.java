/*
 * Adds no members to Responder.
 */
package com.scoreloop.client.android.core.network;

public abstract interface ResponderSource
  extends Responder
{
}
