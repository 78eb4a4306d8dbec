/*
 * Handles the buy-more notice from TrackSelectScreen: if the inventory is already authorized it
 * opens the game items screen at once, otherwise it asks for authorization and leaves the opening
 * to BuyMoreConfirmListener.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BuyMoreListener implements NoticeListener {
    final TrackSelectScreen screen;

    BuyMoreListener(TrackSelectScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        if (this.screen.app.inventory.isAuthorized()) {
            this.screen.showGameItems();
            return;
        }
        this.screen.app.inventory.authorize(new BuyMoreConfirmListener(this));
    }
}
