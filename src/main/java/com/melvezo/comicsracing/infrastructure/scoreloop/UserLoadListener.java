package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.bm;
import com.scoreloop.client.android.core.request.z;
import com.melvezo.comicsracing.infrastructure.AppServices;

/**
 * Stores the loaded buddy list on the manager, which isBuddy() reads later.
 */
public class UserLoadListener extends  BaseRequestListener
{
    private BuddyCallback listener;

    public UserLoadListener(AppServices context, ScoreloopManager owner, BuddyCallback callback)
    {
        super(context, owner);
        listener = callback;
    }

    @Override
    public void a(bm payment) {
        z cr = (z)payment;
        manager.buddyList = cr.c();
        // isBuddy() returns false until this flag is set, so the list must be stored before it.
        manager.buddiesLoaded = true;
        if (listener != null)
            listener.onBuddiesLoaded();
    }
}
