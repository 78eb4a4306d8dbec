package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bm;
import com.scoreloop.client.android.core.request.dc;
import com.scoreloop.client.android.core.config.bw;
import com.melvezo.comicsracing.infrastructure.AppServices;

/**
 * Records the current user's name and id in the tracker, marks the user as logged in and loaded,
 * then passes the user to the callback.
 */
public class ScoreResultListener extends  BaseRequestListener
{
    private RankCallback listener;

    public ScoreResultListener(AppServices context, ScoreloopManager owner, RankCallback callback)
    {
        super(context, owner);
        listener = callback;
    }

    @Override
    public void a(bm payment) {
        dc cr = (dc)payment;
        bw user = cr.c();
        context.tracker.userName = user.b();
        context.tracker.userId = user.l();
        context.config.setLoggedIn(true);
        manager.userLoaded = true;
        if (listener != null)
            listener.onRankLoaded(user);

    }
}
