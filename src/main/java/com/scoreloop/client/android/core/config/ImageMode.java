/*
 * Lists image scaling modes; CROP is the only one defined.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Visible;

@Visible
public enum ImageMode {
    CROP
}
