/*
 * Motion of a Frame: one of four slide directions, no movement, or a fade-in.
 */
package com.melvezo.comicsracing.animation;

public enum SlideDirection {
	Left,
	Top,
	Right,
	Bottom,
	None,
	Alpha
}
