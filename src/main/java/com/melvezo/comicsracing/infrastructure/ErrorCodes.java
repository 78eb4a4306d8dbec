/*
 * Decides whether an error reply is shown to the player; only CANCELED is silent, and every other
 * code is shown.
 */
package com.melvezo.comicsracing.infrastructure;

/**
 * Error codes of the game server's replies: 9 is a failed exchange (error_server_error), 12 a
 * request cancelled by the client (error_canceled), which has no message to show.
 */
public class ErrorCodes {

	public static final int CANCELED = 12;

	/**
	 * True when the error must not be shown to the player.
	 */
	public static boolean isSilent(int errorCode) {
		return errorCode == CANCELED;
	}
}
