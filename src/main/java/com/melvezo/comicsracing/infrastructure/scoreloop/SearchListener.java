/*
 * Passes the users found by a UsersController search on to a SearchResultCallback.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.UsersController;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.List;

public class SearchListener extends  BaseRequestListener
{
    private SearchResultCallback listener;

    protected SearchListener(AppServices context, ScoreloopManager owner, SearchResultCallback cb)
    {
        super(context, owner);
        listener = cb;
    }

    @Override
    public void onSuccess(RequestController payment) {
        UsersController cr = (UsersController)payment;
        // The list is handed over as it is, even when empty; a null callback throws the results
        // away.
        List results = cr.getUsers();
        if (listener != null)
            listener.onSearchResults(results);

    }

}
