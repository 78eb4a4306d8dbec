/*
 * Maps a finishing place to points: 1st gets 6, 2nd 4, 3rd 2, 4th 1, and any other value,
 * including 0 or negatives, gets 0.
 */
package com.melvezo.comicsracing.entity;

public class ScoreTable {
	public static int pointsForPlace(int place) {
		int result = 0;
		switch (place) {
			case 1: {
				result = 6;
				break;
			}
			case 2: {
				result = 4;
				break;
			}
			case 3: {
				result = 2;
				break;
			}
			case 4: {
				result = 1;
				break;
			}
		}
		return result;
	}
}
