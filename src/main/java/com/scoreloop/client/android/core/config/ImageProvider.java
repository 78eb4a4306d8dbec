/*
 * Supplies image bytes for a requested width, height and image mode.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Visible;

@Visible
public interface ImageProvider {

    @Visible
    public byte[] getImage(final int width, final int height, final ImageMode mode);
}
