/*
 * Implements Labeled with a fixed, non-empty label string.
 */
package com.scoreloop.client.android.core.config;

final class DefaultNameSource implements Labeled {

    @Override
    public final String getLabel() {
        return "scoreloop";
    }

}
