/*
 * Stores the loaded game items on the manager as buddyList and notifies both the callback for this
 * call and every listener registered through addListener.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.GameItemsController;
import com.scoreloop.client.android.core.request.RequestController;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class UserLoadListener extends  BaseRequestListener
{
    private BuddyCallback listener;

    public UserLoadListener(AppServices context, ScoreloopManager owner, BuddyCallback callback)
    {
        super(context, owner);
        listener = callback;
    }

    @Override
    public void onSuccess(RequestController payment) {
        GameItemsController cr = (GameItemsController)payment;
        // The list is stored before buddiesLoaded is set, so isBuddy never scans a null list once
        // the flag is true.
        manager.buddyList = cr.getGameItems();
        manager.buddiesLoaded = true;
        if (listener != null)
            listener.onBuddiesLoaded();
        // Registered listeners run after the callback for this call, on every successful load, and
        // none are ever removed.
        for (BuddyCallback itemListener : manager.itemListeners)
            itemListener.onBuddiesLoaded();
    }
}
