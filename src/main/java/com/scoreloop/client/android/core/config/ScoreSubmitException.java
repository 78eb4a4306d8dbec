/*
 * A checked exception for a failed score submission, carrying a message and the cause.
 */
package com.scoreloop.client.android.core.config;

/**
 * A score submission failed; the score was kept in the local leaderboard.
 */
public class ScoreSubmitException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScoreSubmitException(String message, Exception cause) {
        super(message, cause);
    }
}
