/*
 * A Runnable that opens the terms dialog from the UI thread, as authorize posts it.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import android.app.Activity;

import com.scoreloop.client.android.core.request.ChallengeFlow;

class TermsDialogTask implements Runnable
{
    final ScoreloopManager manager;
    private final ChallengeFlow dialog;

    TermsDialogTask(ScoreloopManager owner, ChallengeFlow dialog_)
    {
        manager = owner;
        dialog = dialog_;
    }
    @Override
    public void run()
    {
        // The cast needs the app context to be an Activity; any other context throws
        // ClassCastException.
        dialog.beginQuery((Activity)manager.context.context);

    }
}
