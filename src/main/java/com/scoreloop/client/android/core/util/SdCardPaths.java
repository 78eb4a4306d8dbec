package com.scoreloop.client.android.core.util;

import java.io.File;

public abstract class SdCardPaths
{
    /**
     * The built string is discarded, so this block has no lasting effect.
     */
    static
    {
        // Builds the SD card path; the result is not kept.
        new StringBuilder().append(File.separator).append("sdcard").append(File.separator).append("scoreloop")
                .append(File.separator);
    }
}
