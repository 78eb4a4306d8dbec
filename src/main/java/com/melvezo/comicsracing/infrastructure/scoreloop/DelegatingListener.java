/*
 * The success listener for the addAsBuddy request that SingleUserHandler starts; on success it
 * only calls onUserFound.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class DelegatingListener extends  BaseRequestListener
{
    private UserCallback listener;

    protected DelegatingListener(AppServices context, ScoreloopManager owner, UserCallback callback)
    {
        super(context, owner);
        listener = callback;
    }
    /**
     * The controller result is not read, and a null callback means success has no effect.
     */
    @Override
    public void onSuccess(RequestController payment) {
        if (listener != null)
            listener.onUserFound();
    }
}
