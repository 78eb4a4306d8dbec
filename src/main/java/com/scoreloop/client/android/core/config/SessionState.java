/*
 * The steps a session's authentication goes through, from INITIAL to AUTHENTICATED or FAILED.
 */
package com.scoreloop.client.android.core.config;

/**
 * Authentication state of a session.
 */
public enum SessionState {
    INITIAL, AUTHENTICATING, AUTHENTICATED, FAILED
}
