/*
 * A success listener that does nothing, for requests whose result is not needed; failures still
 * show the base class toast.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class NoOpListener extends BaseRequestListener {
    protected NoOpListener(AppServices service, ScoreloopManager owner)
    {
        super(service, owner);
    }
    /**
     * It is used by ScoreSubmitTask, so a submitted score has no follow-up step.
     */
    @Override
    public void onSuccess(RequestController payment)
    {

    }
}
