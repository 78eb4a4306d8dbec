/*
 * The base for the request listeners here, giving each one the app services and the
 * ScoreloopManager, plus one shared failure handler.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.CompletionListener;
import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.menu.ScreenBase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;

public abstract class BaseRequestListener implements CompletionListener {
    protected AppServices context;
    protected ScoreloopManager manager;
    protected BaseRequestListener(AppServices context_, ScoreloopManager owner)
    {
        context = context_;
        manager = owner;
    }

    /**
     * None of the subclasses here override this, so any failed request just shows the generic
     * error toast: no callback runs and no loaded flag changes, and callers waiting on a callback
     * get nothing.
     */
    @Override
    public void onFailure(RequestController payment, Exception error) {
        ScreenBase.showToast(StringResources.getString(R.string.scoreloop_error));
    }
}
