/*
 * Search request for recommended buddies of one user, reusing the query of UsersSearchRequest but
 * sending its own body that carries the user id.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.RequestCallback;

final class RecommendedBuddiesRequest extends UsersSearchRequest {

	public RecommendedBuddiesRequest(final RequestCallback callback, final Game game, final boolean useAggregatedRatings, final int pageSize, final User user) {
		super(callback, game, useAggregatedRatings, pageSize, "#recommended_buddies", null);
		// The user must be set before getContent runs, since the body reads its id.
		setUser(user);
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject json = new JSONObject();
		final JSONObject userJson = new JSONObject();

		try {
			userJson.put("user_id", user.getId());
			json.put("user", userJson);
			final JSONObject searchList = query.toJson();

			// The page size goes into the query's own JSON, not the top-level object.
			searchList.put("per_page", pageSize);
			json.put("search_list", searchList);
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid data", e);
		}

		return json;
	}
}
