/*
 * Holds named int constants, each final and static with a literal value, so they are compile-time
 * constants that Java inlines into calling code, which must be recompiled after any change.
 */
package com.melvezo.comicsracing;

public final class RawIds {
    /**
     * Values rise by one per name, in alphabetical order of name.
     */
    public static final int achievement=2131034112;
    public static final int alarm=2131034113;
    public static final int beep1=2131034114;
    public static final int beep2=2131034115;
    public static final int beep3=2131034116;
    public static final int beep4=2131034117;
    public static final int car_crash=2131034118;
    /**
     * Each _fragment name sorts just before its _vertex partner, one value lower.
     */
    public static final int colored_fragment=2131034119;
    public static final int colored_vertex=2131034120;
    public static final int fade_fragment=2131034121;
    public static final int fade_vertex=2131034122;
    public static final int finish=2131034123;
    public static final int font_fragment=2131034124;
    public static final int font_vertex=2131034125;
    public static final int levelpacks=2131034126;
    public static final int progress_fragment=2131034127;
    public static final int progress_vertex=2131034128;
    public static final int scroll_fragment=2131034129;
    public static final int scroll_vertex=2131034130;
    public static final int test_fragment=2131034131;
    public static final int test_vertex=2131034132;
    public static final int tiled_fragment=2131034133;
    public static final int tiled_vertex=2131034134;
    public static final int track_fragment=2131034135;
    public static final int track_vertex=2131034136;
}
