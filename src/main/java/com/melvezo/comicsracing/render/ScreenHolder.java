/*
 * Holds one BitmapFont in a static field that stays null until assigned.
 */
package com.melvezo.comicsracing.render;

public class ScreenHolder {
	
	public static BitmapFont current;
	
}
