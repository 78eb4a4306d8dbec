/*
 * Declares session acceptance, a type name and name conversion for receiver types.
 */
package com.scoreloop.client.android.core.config;

public interface ReceiverType {
    boolean accepts(Session session);

    String getTypeName();

    String[] toNames(Object... names);
}
