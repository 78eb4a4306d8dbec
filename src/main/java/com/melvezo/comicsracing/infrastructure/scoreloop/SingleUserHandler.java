package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.dc;
import com.scoreloop.client.android.core.config.af;

import java.util.List;

/**
 * Adapts search results to a single-user lookup: zero or several matches are ignored without any
 * callback.
 */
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
        if (results.size() == 1)
        {
            dc controller = new dc(new DelegatingListener(manager.context, ownerManager, listener));
            controller.a((af)results.get(0));
            controller.b();

        }


    }
}
