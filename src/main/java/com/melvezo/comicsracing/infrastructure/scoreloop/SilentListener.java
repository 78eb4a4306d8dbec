/*
 * A success listener that ignores the result, used by refresh; failures still show the base toast.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class SilentListener extends BaseRequestListener {
    protected SilentListener(AppServices context, ScoreloopManager owner)
    {
        super(context, owner);

    }

    @Override
    public void onSuccess(RequestController payment) {

    }
}
