package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bm;
import com.melvezo.comicsracing.infrastructure.AppServices;

/**
 * Stores the loaded score list on the manager, then refreshes achievements.
 */
public class BalanceListener extends  BaseRequestListener
{
    private BalanceCallback listener;

    public BalanceListener(AppServices context, ScoreloopManager owner, BalanceCallback callback)
    {
        super(context, owner);
        listener = callback;
    }


    @Override
    public void a(bm payment) {
        com.scoreloop.client.android.core.b.c cr = (com.scoreloop.client.android.core.b.c)payment;
        manager.scoreList = cr.b();
        // Achievements are refreshed only after scoreList is replaced, so they read the new list.
        context.achievements.refresh();
        // The loaded flag is set before the callback, so the callback already sees
        // isBalanceLoaded() as true.
        manager.balanceLoaded = true;
        if (listener != null)
            listener.onBalanceLoaded();

    }
}
