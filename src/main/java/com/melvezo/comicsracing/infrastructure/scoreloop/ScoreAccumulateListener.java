/*
 * Handles the score range loaded by ScoreloopManager.submitScore. If the current user already has
 * a score in that range, its result is added to the new score. The score is then submitted on the
 * UI thread through ScoreSubmitTask. Every success path submits exactly once.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.ScoresController;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.Session;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.List;

public class ScoreAccumulateListener extends BaseRequestListener
{
    Score score;
    protected ScoreAccumulateListener(AppServices context, ScoreloopManager owner, Score s)
    {
        super(context, owner);
        score = s;
    }
    /**
     * The submit must run on the UI thread, so it is posted to GameRenderer.activity rather than
     * run on the callback thread.
     */
    private void notifyUi()
    {
        Runnable r = new ScoreSubmitTask(this);
        GameRenderer.activity.runOnUiThread(r);
    }

    @Override
    public void onSuccess(RequestController payment) {
        boolean found = false;
        ScoresController cr = (ScoresController)payment;
        List list = cr.getScores();
        if (!list.isEmpty())
        {
            for (int i = 0; i < list.size(); ++i)
            {
                Score s = (Score)list.get(i);
                // Users are matched by identifier against the session's current user.
                if (s.getUser().getIdentifier().equals(Session.getCurrentSession().getUser().getIdentifier()))
                {
                    found = true;
                    // Add the current user's existing result to the new score before submitting.
                    score.setResult(Double.valueOf(s.getResult().doubleValue() + score.getResult()));
                    // Only the first match counts; for example, a stored 1200 plus a new 300
                    // submits 1500.
                    notifyUi();
                    return;
                }
            }
            // found is always false by this point, because a match returns early, so this branch
            // means the user has no entry in the range and the score goes in unchanged.
            if (!found)
            {
                notifyUi();
            }

        }
        else
        {
            // An empty range also submits the new score unchanged.
            notifyUi();

        }

    }
}
