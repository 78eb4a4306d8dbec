/*
 * Submits an achievement of a game for a user by POST, with the achievement's JSON as the body
 * under Achievement2.JSON_KEY.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /service/games/{game}/users/{user}/achievements {"achievement": {...}}; the reply is
 * {"achievement": {...}} as the server now holds it.
 */
final class AchievementSubmitRequest extends Request {

	private final User user;
	private final Game game;
	private final Achievement2 achievement;

	AchievementSubmitRequest(final RequestCallback callback, final User user, final Game game, final Achievement2 achievement) {
		super(callback);
		this.user = user;
		this.game = game;
		this.achievement = achievement;
	}

	@Override
	public final String getPath() {
		// Both identifiers are placed in the path as given, game first and user second, e.g.
		// games/g1/users/u7/achievements.
		return String.format("/service/games/%s/users/%s/achievements", game.getIdentifier(), user.getIdentifier());
	}

	@Override
	public final JSONObject getContent() {
		try {
			// Wraps JSONException as an unchecked IllegalStateException, because getContent
			// declares no checked exceptions.
			return new JSONObject().put(Achievement2.JSON_KEY, achievement.toJson());
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid achievement data", e);
		}
	}

	@Override
	public final HttpMethod2 getMethod() {
		// Fixed verb, which RequestQueue.enqueue copies into the "method" parameter.
		return HttpMethod2.POST;
	}
}
