/*
 * Submits scores for a session, each through a new ScoreController that reports to the shared
 * listener.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.Session;

/**
 * Submits scores for a session's submit service, each through a controller of its own.
 */
final class Submitter {

	private final Session session;
	private final CompletionListener listener;

	Submitter(final Session session, final CompletionListener listener) {
		this.session = session;
		this.listener = listener;
	}

	final void submit(final Score score) {
		// A fresh controller per score, so each submission has its own request list and the
		// listener can tell the submissions apart.
		new ScoreController(session, listener).submitScore(score);
	}
}
