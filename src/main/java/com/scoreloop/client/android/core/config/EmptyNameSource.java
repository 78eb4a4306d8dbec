/*
 * Implements Labeled with a label that is always the empty string.
 */
package com.scoreloop.client.android.core.config;

final class EmptyNameSource implements Labeled {
    @Override
    public final String getLabel() {
        return "";
    }
}
