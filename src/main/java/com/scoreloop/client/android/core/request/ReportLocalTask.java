/*
 * After a failed submit, saves the controller's current score to the local score store on a
 * background thread; nothing runs afterwards.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class ReportLocalTask extends BackgroundTask {
    private SubmitListener owner;
    
    ReportLocalTask(SubmitListener owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected final Object doInBackground() {
        owner.controller.cache.saveScore(owner.controller.score);
        return null;
    }
}
