package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bm;
import com.scoreloop.client.android.core.request.dl;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.List;

/**
 * Passes the raw search results to the callback.
 */
public class SearchListener extends  BaseRequestListener
{
    private SearchResultCallback listener;

    protected SearchListener(AppServices context, ScoreloopManager owner, SearchResultCallback cb)
    {
        super(context, owner);
        listener = cb;
    }

    @Override
    public void a(bm payment) {
        dl cr = (dl)payment;
        List results = cr.e();
        if (listener != null)
            listener.onSearchResults(results);

    }

}
