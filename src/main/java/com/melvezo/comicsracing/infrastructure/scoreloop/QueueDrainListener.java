/*
 * The success listener for each achievement submit, which drains ScoreloopManager.pendingScores
 * one item at a time.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class QueueDrainListener extends BaseRequestListener
{

    public QueueDrainListener(AppServices context, ScoreloopManager manager)
    {
        super(context, manager);
    }
    @Override
    public void onSuccess(RequestController payment)
    {
        // The next submit starts only after this one succeeds; a failure leaves the rest of the
        // queue waiting until queueScore is called again.
        if (!manager.pendingScores.isEmpty())
            manager.submitNextScore();
    }
}
