/*
 * Turns a login search into a buddy add: only a single exact match is added, and the UserCallback
 * is told once that request succeeds.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.UserController;
import com.scoreloop.client.android.core.config.Entity;

import java.util.List;

class SingleUserHandler implements SearchResultCallback
{
    final ScoreloopManager manager;
    private final ScoreloopManager ownerManager;
    private final UserCallback listener;
    SingleUserHandler(ScoreloopManager owner, ScoreloopManager ownerManager_, UserCallback listener_)
    {
        manager = owner;
        ownerManager = ownerManager_;
        listener = listener_;
    }
    @Override
    public void onSearchResults(List results)
    {
        // Zero or several matches do nothing, and the callback is never called.
        if (results.size() == 1)
        {
            // The app services come from manager, but the listener is bound to ownerManager;
            // findUser passes the same instance for both.
            UserController controller = new UserController(new DelegatingListener(manager.context, ownerManager, listener));
            controller.setUser((Entity)results.get(0));
            controller.addAsBuddy();

        }


    }
}
