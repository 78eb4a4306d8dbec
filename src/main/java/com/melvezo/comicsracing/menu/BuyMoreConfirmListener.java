/*
 * Authorization callback created by BuyMoreListener; once authorized, it opens the game items
 * screen through that listener's TrackSelectScreen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class BuyMoreConfirmListener implements AuthCallback {
    final BuyMoreListener listener;

    BuyMoreConfirmListener(BuyMoreListener buyMoreListener) {
        this.listener = buyMoreListener;
    }

    @Override
    public void onAuthorized() {
        this.listener.screen.showGameItems();
    }
}
