/*
 * Handles a tap on a track preview whose lock state is negative. It opens the items screen right
 * away when the inventory is authorized; otherwise it starts authorization and leaves the opening
 * to PurchaseCallback.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class LockedStartListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    LockedStartListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        // signed in: open the items screen, otherwise authorize first
        if (screen.app.inventory.isAuthorized()) {
            screen.openItemsScreen();
        } else {
            screen.app.inventory.authorize(new PurchaseCallback(this));
        }
    }
}
