// Stand-in for the legacy AdMob library (not on any registry): banner sizes.
package com.google.ads;

public final class AdSize {

	/** The standard banner. */
	public static final AdSize g = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
