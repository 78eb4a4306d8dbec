/*
 * Names the keys allowed in the score format string, matched by exact, case-sensitive enum name.
 */
package com.scoreloop.client.android.core.config;

/**
 * Keys of the score format definition (property format.score, "key=value;...").
 */
enum FormatKey {
    DefaultFormat, ResultTimeConversion, ScoresOnlyFormat, LevelOnlyFormat, ModeOnlyFormat, LevelAndModeFormat,
    ScoresAndLevelFormat, NoLevelFormat, LevelSymbol, ModeSymbol, ResultSymbol, MinorResultSymbol, Separator;

    /**
     * Returns null for an unknown name.
     */
    static FormatKey fromName(String name) {
        // A linear scan of values(); unlike valueOf, it returns null for an unknown name instead
        // of throwing.
        for (FormatKey key : values()) {
            if (key.name().equals(name)) {
                return key;
            }
        }
        return null;
    }
}
