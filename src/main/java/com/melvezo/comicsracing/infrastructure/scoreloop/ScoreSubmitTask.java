package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bv;

/**
 * Sends the owner's accumulated score; the result is ignored, and a failure only shows the shared
 * error toast.
 */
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
        bv controller = new bv(new NoOpListener(owner.context, owner.manager));
        controller.a(owner.score);

    }
}
