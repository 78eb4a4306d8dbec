/*
 * Declares one method returning a label and offers two shared instances of it as constants.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.PublicApi;

public interface Labeled {

    @PublicApi
    public static final Labeled DEFAULT_LABEL = new DefaultNameSource();

    @PublicApi
    public static final Labeled ALTERNATE_LABEL = new EmptyNameSource();

    public String getLabel();
}
