/*
 * Maps each feedback kind to its wire string; TARGET_INFERRED carries null, so getValue returns
 * null for it.
 */
package com.scoreloop.client.android.core.config;

public enum FeedbackKind {
    ABUSE_REPORT("abuse_report"), 
    RECOMMENDATION("recommendation"), 
    TARGET_INFERRED(null);

    private final String _value;

    private FeedbackKind(final String value) {
        _value = value;
    }

    public final String getValue() {
        return _value;
    }
}
