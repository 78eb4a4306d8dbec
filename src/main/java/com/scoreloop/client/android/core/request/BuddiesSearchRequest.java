/*
 * Builds a GET request for a user's buddies in one game, sending a named search whose definition
 * sorts the results by login in ascending order.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

class BuddiesSearchRequest extends Request {
	/**
	 * The class object itself serves as a shared tag, set as user data on every instance so
	 * callers can tell these requests apart from others.
	 */
	final static Object requestTag = BuddiesSearchRequest.class;

	private final User user;
	private final Game game;

	public BuddiesSearchRequest(final RequestCallback callback, final User user, final Game game) {
		super(callback);
		this.user = user;
		this.game = game;
		setUserData(requestTag);
	}

	@Override
	public final String getPath() {
		// Both user and game must be non-null here, or building the path throws.
		return String.format("/service/users/%s/games/%s/buddies", user.getId(), this.game.getId());
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject json = new JSONObject();

		try {
			final JSONObject searchList = new JSONObject();
			final SearchQuery query = new SearchQuery(new SortSpec("login", SortOrder.ASCENDING));

			searchList.put("name", "UserGameBuddiesSearch");
			searchList.put("definition", query.toJson());
			json.put("search_list", searchList);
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
