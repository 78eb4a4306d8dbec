/*
 * After a successful submit, updates the local copy of the score in the background, then reports
 * success to the caller's listener.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.util.BackgroundTask;

final class PostSubmitTask extends BackgroundTask {
    private SubmitListener owner;
    private RequestController        result;
    
    PostSubmitTask(SubmitListener owner, RequestController result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    protected final Object doInBackground() {
        owner.controller.cache.updateScore(owner.controller.score);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // Runs after the update, so success is reported only once the store holds the score.
        owner.observer.onSuccess(result);
    }
}
