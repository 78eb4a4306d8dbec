/*
 * Loads one page of a leaderboard into scoreList. A page can be chosen by rank directly, or by a
 * user's rank, which is first fetched by a separate RankingRequest controller whose listener is a
 * ResultListener on this controller. Scores that come back without a rank are numbered from the
 * page's offset. The search list and the mode apply to every request, and scoreStore is built for
 * the session user.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.SearchList;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;

/**
 * Loads a page of a mode's leaderboard, e.g. the page around a user's rank.
 */
public class ScoresController extends RequestController {

	Integer mode;
	/**
	 * Built in the constructor from the game's and session user's identifiers, so a session user
	 * must already exist.
	 */
	final ScoreStore scoreStore;
	final PagingState scoreList = new PagingState();
	Score score;
	/**
	 * Global scores unless setSearchList is called before loading.
	 */
	private SearchList searchList = SearchList.getGlobalScoreSearchList();

	public ScoresController(final CompletionListener listener) {
		this(null, listener);
	}

	public ScoresController(final Session session, final CompletionListener listener) {
		super(session, listener);
		scoreStore = new ScoreStore(getSession().getContext(), getGame().getIdentifier(), getSessionUser().getIdentifier(),
				getSessionUser());
	}

	public void setSearchList(final SearchList searchList) {
		this.searchList = searchList;
	}

	public void setMode(final Integer mode) {
		this.mode = mode;
	}

	/**
	 * Loads the page that has the user's best score in its middle, or the first page when the user
	 * has no score.
	 */
	public void loadRangeForUser(final com.scoreloop.client.android.core.config.User user) {
		prepareRequest();
		// The ranking is loaded by its own controller, so this controller's request list only
		// holds page requests.
		new RankingRequest(getSession(), new ResultListener(this)).loadRankingForUser(user, mode, searchList);
	}

	/**
	 * Loads the page around the rank (1 is the best).
	 */
	final void loadRangeAt(final Integer rank) {
		// Centres the rank in the page: with a range length of 10, rank 25 gives 24 - 5 = 19, and
		// rank 3 gives -3, clamped to 0.
		final int offset = rank == null ? 0 : Math.max(0, rank - 1 - scoreList.getRangeLength() / 2);
		scoreList.startRange(offset);
		// Asks the server for one score more than the range length, starting at the computed
		// offset.
		sendRequest(new ScoresRequest(getRequestCallback(), getGame(), searchList, mode, offset, scoreList.getRangeLength() + 1));
	}

	/**
	 * The loaded scores, best first, each with its rank and user.
	 */
	public List<Score> getScores() {
		return scoreList.getResults();
	}

	final LocalRange getRange() {
		// Read from the session on each call, so later changes to the session's settings show up.
		return new LocalRange(getSession().isLocalLeaderboardEnabled(), getSession().getLocalLeaderboardMaxScores());
	}

	final void onTaskDone() {
		// Calls the listener on the current thread, without posting to the main thread.
		if (getObserver() != null) {
			getObserver().onSuccess(this);
		}
	}

	final void onTaskCancelled() {
		if (getObserver() != null) {
			getObserver().onFailure(this, new CancellationException());
		}
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		if (response.getStatusCode() != 200) {
			throw RequestException.fromResponse(response);
		}
		final JSONArray array = response.getArray();
		final List<Score> scores = new ArrayList<Score>();
		for (int i = 0; i < array.length(); i++) {
			final Score item = new Score(array.getJSONObject(i).getJSONObject(Score.JSON_KEY));
			if (item.getRank() == null) {
				// Ranks are 1-based from the page offset: with offset 19, the first score (i 0)
				// gets rank 20.
				item.setRank(scoreList.getRangeOffset() + i + 1);
			}
			scores.add(item);
		}
		// The scores are handed to scoreList, which getScores then returns.
		scoreList.setResults(scores);
		return true;
	}
}
