/*
 * Handles a successful AchievementController2 refresh started by ScoreloopManager.loadBalance,
 * storing the achievement list on the manager and syncing the app's achievements from it.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.AchievementController2;
import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class BalanceListener extends  BaseRequestListener
{
    private BalanceCallback listener;

    public BalanceListener(AppServices context, ScoreloopManager owner, BalanceCallback callback)
    {
        super(context, owner);
        listener = callback;
    }


    @Override
    public void onSuccess(RequestController payment) {
        // The cast holds because loadBalance binds this listener only to an
        // AchievementController2.
        AchievementController2 cr = (AchievementController2)payment;
        manager.scoreList = cr.getAchievements();
        context.achievements.syncFromScoreloop();
        // The flag is set only after the list is stored and synced, so isBalanceLoaded returning
        // true means findScoreByOwner has data; the callback may be null, as in the authorize
        // paths.
        manager.balanceLoaded = true;
        if (listener != null)
            listener.onBalanceLoaded();

    }
}
