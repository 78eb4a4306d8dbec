/*
 * Receives the result of the terms dialog opened by ScoreloopManager.authorize, and on acceptance
 * does the same authorization steps as AuthorizeTask.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.ChallengeFlow;
import com.scoreloop.client.android.core.request.ChallengeObserver;
import com.scoreloop.client.android.ui.p;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.menu.ScreenBase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;

public class TermsAcceptListener implements ChallengeObserver {
    private ScoreloopManager manager;
    private AppServices context;
    private AuthCallback listener;
    public TermsAcceptListener(AppServices context_, ScoreloopManager manager_, AuthCallback listener_)
    {
        context = context_;
        manager = manager_;
        listener = listener_;
    }

    @Override
    public void onResult(ChallengeFlow dialog, Boolean accept)
    {
        // A null result means no decision was made, so nothing happens and the listener is not
        // called.
        if (accept != null)
        {
            if (accept)
            {
                // Logged-in is set first, then p.a runs, then authorized is set, the balance load
                // starts, and the caller is told.
                context.config.setLoggedIn(true);
                p.a(context.context, ScoreloopManager.secretKey);
                manager.authorized = true;
                manager.loadBalance(null);
                if (listener != null)
                    listener.onAuthorized();
            }
            else
            {
                // On refusal only a toast appears: authorized stays false and the listener is
                // never called.
                ScreenBase.showToast(StringResources.getString(R.string.scoreloop_tos));
            }
        }
    }
}
