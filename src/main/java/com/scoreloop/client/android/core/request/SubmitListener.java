/*
 * Wraps the caller's listener for score submits so the local score store stays in step: success
 * may update the stored score first, and failure saves it locally.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.ScoreSubmitException;

final class SubmitListener implements CompletionListener {
    final ScoreController controller;
    final CompletionListener observer;
    
    SubmitListener(ScoreController controller, CompletionListener observer) {
        super();
        this.controller = controller;
        this.observer = observer;
    }

    @Override
    public final void onSuccess(RequestController result) {
        // Reports at once when the score has no identifier or neither score cache nor local
        // leaderboard is on; otherwise PostSubmitTask reports after updating the store.
        if ((null == controller.score.getIdentifier())
                || !(controller.getSession().isScoreCacheEnabled() || controller.getSession().isLocalLeaderboardEnabled())) {
            observer.onSuccess(result);
        } else {
            new PostSubmitTask(this, result).execute();
        }
    }
    
    @Override
    public final void onFailure(RequestController result, Exception error) {
        if (controller.getSession().isScoreCacheEnabled() || controller.getSession().isLocalLeaderboardEnabled()) {
            new ReportLocalTask(this).execute();
        }
        
        // The save started above runs in the background, so this report may come before it
        // finishes; with the local leaderboard on, the error is wrapped to say the score was kept.
        if (controller.getSession().isLocalLeaderboardEnabled()) {
            observer.onFailure(result, new ScoreSubmitException("Score could not be submitted. Stored in local leaderboard.", error));
        } else {
            observer.onFailure(result, error);
        }
    }
}
