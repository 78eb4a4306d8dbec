// Stand-in for the Scoreloop UI library's leaderboard screen (the library is not in the tree): the
// page of the global leaderboard of the intent's "mode" around the signed-in user.
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreFormatter;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.ScoresController;

public class LeaderboardsScreenActivity extends ScreenActivity {

	private ScoresController controller;

	@Override
	void load() {
		int mode = getIntent().getIntExtra("mode", 0);
		clear("Leaderboard, mode " + mode);
		controller = new ScoresController(this);
		controller.setMode(mode);
		controller.loadRangeForUser(Session.getCurrentSession().getUser());
	}

	@Override
	public void onSuccess(RequestController done) {
		for (Score score : controller.getScores())
			addText(score.getRank() + ". " + score.getUser() + "  " + ScoreFormatter.formatScore(score));
	}
}
