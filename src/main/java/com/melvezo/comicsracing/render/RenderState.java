package com.melvezo.comicsracing.render;

/**
 * Ids of the sounds the game plays, set when the sounds are loaded and shared statically by all
 * callers.
 */
public class RenderState {

	public static int finishSound;
	public static int[] beepSounds;
	public static int achievementSound;
	
	public static int alarmSound;
	public static int crashSound;
}
