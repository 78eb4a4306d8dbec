/*
 * Declares 28 named int constants and no behaviour. Because each field is static final with a
 * constant value, the compiler copies the number into every class that uses it, so changing a
 * value here only reaches callers once they are recompiled.
 */
package com.melvezo.comicsracing;

public final class StyleIds {

	public static final int BokuModal = 0x7f0a001b;
	public static final int com_facebook_loginview_default_style = 0x7f0a0000;
	public static final int com_facebook_loginview_silver_style = 0x7f0a0001;
	public static final int sl_dialog = 0x7f0a001a;
	/**
	 * The six font size values rise in this order: small 0x..02, normal 03, big 04, large 05, huge
	 * 06, giant 07. All 28 values in the class are distinct and fill 0x7f0a0000 through 0x7f0a001b
	 * with no gaps.
	 */
	public static final int sl_font_size_big = 0x7f0a0004;
	public static final int sl_font_size_giant = 0x7f0a0007;
	public static final int sl_font_size_huge = 0x7f0a0006;
	public static final int sl_font_size_large = 0x7f0a0005;
	public static final int sl_font_size_normal = 0x7f0a0003;
	public static final int sl_font_size_small = 0x7f0a0002;
	public static final int sl_list_view = 0x7f0a0019;
	public static final int sl_text_big_bold = 0x7f0a0010;
	public static final int sl_text_big_bold_blue = 0x7f0a0011;
	public static final int sl_text_big_bold_inverted = 0x7f0a0012;
	public static final int sl_text_giant_bold = 0x7f0a0018;
	public static final int sl_text_huge_bold = 0x7f0a0017;
	public static final int sl_text_large_bold = 0x7f0a0015;
	public static final int sl_text_large_bold_inverted = 0x7f0a0016;
	public static final int sl_text_large_normal = 0x7f0a0013;
	public static final int sl_text_large_normal_inverted = 0x7f0a0014;
	public static final int sl_text_normal_bold = 0x7f0a000e;
	public static final int sl_text_normal_bold_inverted = 0x7f0a000f;
	public static final int sl_text_normal_normal = 0x7f0a000c;
	public static final int sl_text_normal_normal_inverted = 0x7f0a000d;
	public static final int sl_text_small_bold = 0x7f0a000a;
	public static final int sl_text_small_bold_inverted = 0x7f0a000b;
	public static final int sl_text_small_normal = 0x7f0a0008;
	public static final int sl_text_small_normal_inverted = 0x7f0a0009;
}
