/*
 * Handles a successful loadUser request, copying the user's login and identifier into the app
 * tracker and marking the user as logged in.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.UserController;
import com.scoreloop.client.android.core.config.User;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class ScoreResultListener extends  BaseRequestListener
{
    private RankCallback listener;

    public ScoreResultListener(AppServices context, ScoreloopManager owner, RankCallback callback)
    {
        super(context, owner);
        listener = callback;
    }

    @Override
    public void onSuccess(RequestController payment) {
        UserController cr = (UserController)payment;
        User user = cr.getUser();
        // The tracker and config are updated before userLoaded is set and before the callback
        // runs, so a callback can read tracker.userName.
        context.tracker.userName = user.getLogin();
        context.tracker.userId = user.getIdentifier();
        context.config.setLoggedIn(true);
        manager.userLoaded = true;
        if (listener != null)
            listener.onRankLoaded(user);

    }
}
