package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bm;
import com.scoreloop.client.android.core.request.cd;
import com.scoreloop.client.android.core.config.bc;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.List;

/**
 * Adds the user's existing result to a new score, then submits it on the UI thread.
 */
public class ScoreAccumulateListener extends BaseRequestListener
{
    bc score;
    protected ScoreAccumulateListener(AppServices context, ScoreloopManager owner, bc s)
    {
        super(context, owner);
        score = s;
    }
    /**
     * Submission is posted to the activity's UI thread rather than run on the callback thread.
     */
    private void notifyUi()
    {
        Runnable r = new ScoreSubmitTask(this);
        GameRenderer.activity.runOnUiThread(r);
    }

    @Override
    public void a(bm payment) {
        boolean found = false;
        cd cr = (cd)payment;
        List list = cr.e();
        if (!list.isEmpty())
        {
            for (int i = 0; i < list.size(); ++i)
            {
                bc s = (bc)list.get(i);
                // A match means this entry's owner is the current session user.
                if (s.k().b().equals(com.scoreloop.client.android.core.c.bm.a().o().b()))
                {
                    found = true;
                    // Add the current user's existing result to the new score before submitting.
                    score.b(Double.valueOf(s.j().doubleValue() + score.j()));
                    // Returns after the first match, so at most one existing result is added.
                    notifyUi();
                    return;
                }
            }
            // No matching user: the new score is submitted unchanged.
            if (!found)
            {
                notifyUi();
            }

        }
        else
        {
            // Empty list: nothing to add, so the score is submitted unchanged.
            notifyUi();

        }

    }
}
