/*
 * Handles a ranking request for the scores controller by giving the owner's score the rank if it
 * had none, then loading the range at that rank. Failures go to the observer.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ScoreRanking;

final class ResultListener implements CompletionListener {
	private ScoresController owner;

	ResultListener(ScoresController owner) {
		this.owner = owner;
	}

	public final void onSuccess(RequestController payment) {
		final ScoreRanking ranking = ((RankingRequest) payment).getRanking();
		if (this.owner.score != null && this.owner.score.getRank() == null) {
			this.owner.score.setRank(ranking.getRank());
		}
		this.owner.loadRangeAt(ranking.getRank());
	}

	public final void onFailure(RequestController payment, Exception error) {
		this.owner.getObserver().onFailure(this.owner, error);
	}
}
