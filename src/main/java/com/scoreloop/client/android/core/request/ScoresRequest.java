/*
 * One request class for two score queries: the constructor taken decides between them. With no
 * user it asks for a page by offset and size; with a user it asks for that user's ranking. The
 * path and the body keys both follow from whether user is null.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.SearchList;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Either a page of the leaderboard, GET /service/games/{game}/scores {"search_list", "mode",
 * "offset", "per_page"} answered by [{"score": {...}}, ...] in rank order, or a user's ranking,
 * GET /service/games/{game}/scores/ranking {"search_list", "mode", "user_id"} answered by
 * {"ranking": {"rank", "total", "score"}}.
 */
final class ScoresRequest extends Request {

	private final Game game;
	private final SearchList searchList;
	private final Integer mode;
	/**
	 * Null marks the page form; the path and the body both branch on it.
	 */
	private final User user;
	private final int offset;
	private final int perPage;

	/**
	 * A page of the leaderboard.
	 */
	ScoresRequest(final RequestCallback callback, final Game game, final SearchList searchList, final Integer mode, final int offset,
			final int perPage) {
		super(callback);
		this.game = game;
		this.searchList = searchList;
		this.mode = mode;
		this.user = null;
		this.offset = offset;
		// Sent as "per_page"; ScoresController passes its range length plus one.
		this.perPage = perPage;
	}

	/**
	 * The user's ranking.
	 */
	ScoresRequest(final RequestCallback callback, final Game game, final SearchList searchList, final Integer mode, final User user) {
		super(callback);
		this.game = game;
		this.searchList = searchList;
		this.mode = mode;
		this.user = user;
		this.offset = 0;
		// Unused in the ranking form, since getContent sends "user_id" instead of these.
		this.perPage = 0;
	}

	@Override
	public final String getPath() {
		// Chooses the format string first, then inserts the game identifier into it.
		return String.format(user == null ? "/service/games/%s/scores" : "/service/games/%s/scores/ranking", game.getIdentifier());
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject json = new JSONObject();
		try {
			json.put("search_list", searchList.toJson());
			// org.json drops a key whose value is null, so a null mode sends no "mode" at all.
			json.put("mode", mode);
			if (user == null) {
				json.put("offset", offset);
				json.put("per_page", perPage);
			} else {
				json.put("user_id", user.getIdentifier());
			}
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid score search", e);
		}
		return json;
	}

	@Override
	public final HttpMethod2 getMethod() {
		// Both forms use GET; the parameters still travel as content.
		return HttpMethod2.GET;
	}
}
