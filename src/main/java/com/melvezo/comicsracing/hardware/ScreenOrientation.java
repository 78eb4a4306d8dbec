package com.melvezo.comicsracing.hardware;

/**
 * Contains description of possible device orientations
 */
public enum ScreenOrientation {
	/**
	 * The order of constants sets their ordinal values, so reordering changes any stored or
	 * compared ordinals.
	 */
	PortraitNormal,
	LandscapeNormal,
	PortraitReverse, 
	LandscapeReverse,
}
