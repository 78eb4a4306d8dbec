/*
 * Deprecated enum that names each score layout and ties it to the FormatKey whose format string
 * ScoreFormatter.render looks up.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Deprecated;

@Deprecated
public enum FormatStyle {
    DefaultFormat(FormatKey.DefaultFormat),
    ScoresOnlyFormat(FormatKey.ScoresOnlyFormat),
    LevelAndModeFormat(FormatKey.LevelAndModeFormat),
    LevelOnlyFormat(FormatKey.LevelOnlyFormat),
    ModeOnlyFormat(FormatKey.ModeOnlyFormat),
    NoLevelFormat(FormatKey.NoLevelFormat),
    ScoresAndLevelFormat(FormatKey.ScoresAndLevelFormat);

    /**
     * Returns null rather than throwing for an unknown constant name such as "Foo". A null name
     * still throws NullPointerException from Enum.valueOf.
     */
    public static FormatStyle fromName(String name) {
        FormatStyle result = null;
        try {
            result = Enum.valueOf(FormatStyle.class, name);
        } catch (IllegalArgumentException ex) {
            // Nothing to do here
        }
        return result;
    }

    private FormatKey format;

    private FormatStyle(FormatKey format) {
        this.format = format;
    }

    final FormatKey getFormat() {
        return format;
    }
}
