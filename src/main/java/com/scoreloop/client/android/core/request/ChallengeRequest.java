/*
 * Shared body for challenge requests; subclasses give the path and the verb, since this class
 * defines neither.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request about one challenge of a game; the body is {"challenge": {...}}.
 */
abstract class ChallengeRequest extends Request {

	protected final Game game;
	protected final Challenge challenge;

	/**
	 * The game is kept for subclasses' paths; getContent uses only the challenge.
	 */
	ChallengeRequest(final RequestCallback callback, final Game game, final Challenge challenge) {
		super(callback);
		this.game = game;
		this.challenge = challenge;
	}

	@Override
	public JSONObject getContent() {
		try {
			// The body key is whatever challenge.getType() returns, so the key differs with the
			// kind of challenge.
			return new JSONObject().put(challenge.getType(), challenge.toJson());
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid challenge data", e);
		}
	}
}
