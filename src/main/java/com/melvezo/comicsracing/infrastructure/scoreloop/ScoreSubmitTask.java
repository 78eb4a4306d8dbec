/*
 * A Runnable that submits the score held by a ScoreAccumulateListener, which may already have been
 * added to. It runs on the UI thread.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.ScoreController;

class ScoreSubmitTask implements Runnable
{
        final ScoreAccumulateListener owner;

        ScoreSubmitTask(ScoreAccumulateListener owner)
        {
            this.owner = owner;
        }
        @Override
    public void run()
    {
        // The result is ignored, since NoOpListener does nothing on success, and a failure only
        // shows the base toast.
        ScoreController controller = new ScoreController(new NoOpListener(owner.context, owner.manager));
        controller.submitScore(owner.score);

    }
}
