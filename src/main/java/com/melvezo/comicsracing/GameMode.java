/*
 * Three race kinds; Tracker's mode starts as SinglePlayer.
 */
package com.melvezo.comicsracing;

/**
 * The kind of race being set up or played.
 */
public enum GameMode {
	SinglePlayer, MultiPlayer, HotSeat
}
