/*
 * Describes a GET request that fetches one user's achievements for one game: the path carries the
 * game id, and the body carries the user id plus the id of the award list, if one was given.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.config.AwardList;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

final class AchievementsRequest extends Request {
	private final User user;
	private final Game game;
	private final AwardList achievableList;

	public AchievementsRequest(RequestCallback callback, User user, Game game, AwardList achievableList) {
		super(callback);
		this.user = user;
		this.game = game;
		this.achievableList = achievableList;
	}

	@Override
	public final String getPath() {
		return String.format("/service/games/%s/achievements", game.getId());
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject json = new JSONObject();

		try {
			json.put("user_id", user.getId());

			// With no award list the id is null, and org.json drops a key put with a null value,
			// so the achievement object is sent empty.
			String achievableListId = achievableList != null ? achievableList.getId() : null;
			JSONObject achievement = new JSONObject();
			achievement.put("achievable_list_id", achievableListId);
			json.put("achievement", achievement);
		} catch (final JSONException e) {
			// A JSONException from any put is rethrown unchecked, so callers of getContent need no
			// checked handling.
			throw new IllegalStateException("Invalid achievement request", e);
		}
		return json;
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.GET;
	}
}
