/*
 * A score POST for one game; the body holds the score's JSON under Score.JSON_KEY.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /service/games/{game}/scores {"score": {...}}; the reply is {"score": {...}} with its id and
 * rank.
 */
final class ScoreSubmitRequest extends Request {

	private final Game game;
	private final Score score;

	ScoreSubmitRequest(final RequestCallback callback, final Game game, final Score score) {
		super(callback);
		this.game = game;
		this.score = score;
	}

	@Override
	public final String getPath() {
		// Only the game is in the path; the score's owner is whatever its JSON holds.
		return String.format("/service/games/%s/scores", game.getIdentifier());
	}

	@Override
	public final JSONObject getContent() {
		try {
			// A JSONException from building the body is rethrown unchecked, since getContent
			// declares no exceptions.
			return new JSONObject().put(Score.JSON_KEY, score.toJson());
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid score data", e);
		}
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.POST;
	}
}
