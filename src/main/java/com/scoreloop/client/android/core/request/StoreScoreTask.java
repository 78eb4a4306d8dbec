/*
 * Saves the controller's score to the local store in the background; when refresh is set, as it is
 * for an offline controller that sends no submit request, it then calls finishRequest.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class StoreScoreTask extends BackgroundTask {
    private ScoreController controller;
    private boolean        refresh;
    
    StoreScoreTask(ScoreController controller, boolean refreshNeeded) {
        super();
        this.controller = controller;
        this.refresh = refreshNeeded;
    }
    
    @Override
    protected final Object doInBackground() {
        controller.cache.saveScore(controller.score);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if (refresh) {
            controller.finishRequest();
        }
    }
}
