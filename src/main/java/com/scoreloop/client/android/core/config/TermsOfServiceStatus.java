package com.scoreloop.client.android.core.config;

/**
 * The user's answer to the terms of service.
 */
public enum TermsOfServiceStatus {
    PENDING, OUTDATED, REJECTED, ACCEPTED
}
