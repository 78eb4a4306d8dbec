/*
 * A storage contract for the terms answer: save takes the typed state, while getState hands back
 * an Object that callers cast.
 */
package com.scoreloop.client.android.core.config;

/**
 * Keeps the user's answer to the terms of service.
 */
public interface ApprovalStore {

    /**
     * Returns the stored {@link TermsOfServiceState}.
     */
    Object getState();

    void save(TermsOfServiceState state);
}
