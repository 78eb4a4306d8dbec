/*
 * A Runnable that ScoreloopManager.authorize posts to the UI thread once the terms are accepted,
 * to finish authorization.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.ui.p;

class AuthorizeTask implements Runnable
{

    final ScoreloopManager manager;
    private final AuthCallback listener;

    AuthorizeTask(ScoreloopManager owner, AuthCallback listener_)
    {
        manager = owner;
        listener = listener_;
    }

    @Override
    public void run()
    {
        // The manager is marked authorized only after this call, then a balance load starts with
        // no callback, and the caller is told last.
        p.a(manager.context.context, ScoreloopManager.secretKey);
        manager.authorized = true;
        manager.loadBalance(null);
        if (listener != null)
            listener.onAuthorized();

    }
}
