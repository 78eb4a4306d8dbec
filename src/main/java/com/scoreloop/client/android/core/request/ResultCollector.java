/*
 * Background task that walks every mode from the game's minimum to its maximum. For each mode it
 * keeps the top stored score only if that score has no id. It then installs that list in the
 * owner's score list at offset 0, and reports cancellation to the owner instead of a result.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

final class ResultCollector extends BackgroundTask {
	private ScoresController owner;

	ResultCollector(ScoresController owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		ArrayList results = new ArrayList();
		Integer startPage = this.owner.getGame().getMinMode();
		Integer endPage = this.owner.getGame().getMaxMode();
		int start = startPage != null ? startPage.intValue() : 0;
		// Missing bounds default to 0, so a game without modes scans only mode 0.
		int end = endPage != null ? endPage.intValue() : 0;
		for (int i = start; i <= end; i++) {
			List tmpResults = this.owner.scoreStore.loadScores(Integer.valueOf(i), this.owner.getGame().getScoreOrdering(), 0, 1);
			if (tmpResults.size() > 0) {
				Score score = (Score) tmpResults.get(0);
				// Scores with a null id are kept; scores with an id are skipped.
				if (score.getId() == null) {
					results.add((Score) tmpResults.get(0));
				}
			}
		}
		return results;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List results = (List) result;
		this.owner.scoreList.setOffset(0);
		this.owner.scoreList.setResults(results);
		this.owner.onTaskDone();
	}

	@Override
	protected final void onCancelled() {
		this.owner.onTaskCancelled();
	}
}
