/*
 * Loads one user's rank in a mode through the ranking form of ScoresRequest and keeps the parsed
 * ScoreRanking for getRanking.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ScoreRanking;
import com.scoreloop.client.android.core.config.SearchList;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

/**
 * Loads a user's rank in a mode's leaderboard.
 */
public class RankingRequest extends RequestController {

	private ScoreRanking ranking;

	RankingRequest(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * The user-taking ScoresRequest constructor selects the ranking path and sends "user_id"
	 * instead of a page.
	 */
	final void loadRankingForUser(final User user, final Integer mode, final SearchList searchList) {
		prepareRequest();
		sendRequest(new ScoresRequest(getRequestCallback(), getGame(), searchList, mode, user));
	}

	/**
	 * The rank is null when the user has no score.
	 */
	public ScoreRanking getRanking() {
		return ranking;
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		// A non-200 reply throws, and the listener hears the error through onFailure.
		if (response.getStatusCode() != 200) {
			throw RequestException.fromResponse(response);
		}
		final ScoreRanking result = new ScoreRanking();
		result.readJson(response.getObject().getJSONObject("ranking"));
		// Replaced only after the "ranking" object parsed, so a failure leaves the previous
		// ranking in place.
		ranking = result;
		return true;
	}
}
