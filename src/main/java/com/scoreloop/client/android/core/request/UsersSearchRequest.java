/*
 * Carries one user search to the network layer. getPath chooses between all users and one game's
 * players, getMethod is always GET, and getContent builds the body from the list name, the query's
 * JSON and the page size. It adds the user's id only when setUser was called. The query is exposed
 * so the caller can add conditions after construction; they must be added before the content is
 * built.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches users: GET /service/users (all users) or /service/games/{game}/users (the game's
 * players) {"search_list": {"name", "definition", "per_page"}, "user": {"user_id"}}; the reply is
 * [{"user": {...}}, ...].
 */
class UsersSearchRequest extends Request {

	private final Game game;
	private final boolean allUsers;
	private final String listName;
	final SearchQuery query;
	final int pageSize;
	User user;

	UsersSearchRequest(final RequestCallback callback, final Game game, final boolean allUsers, final int pageSize, final String listName,
			final Object order) {
		super(callback);
		this.game = game;
		this.allUsers = allUsers;
		this.pageSize = pageSize;
		this.listName = listName;
		// The order argument must be a SortSpec, or the cast throws ClassCastException.
		this.query = new SearchQuery((SortSpec) order);
	}

	final void setUser(final User user) {
		this.user = user;
	}

	@Override
	public final String getPath() {
		// The game is read only for the per-game path, so it may be null when allUsers is true.
		return allUsers ? "/service/users" : String.format("/service/games/%s/users", game.getIdentifier());
	}

	@Override
	public JSONObject getContent() {
		final JSONObject json = new JSONObject();
		try {
			final JSONObject searchList = new JSONObject();
			searchList.put("name", listName);
			searchList.put("definition", query.toJson());
			searchList.put("per_page", pageSize);
			json.put("search_list", searchList);
			if (user != null) {
				json.put("user", new JSONObject().put("user_id", user.getId()));
			}
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid data", e);
		}
		return json;
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.GET;
	}
}
