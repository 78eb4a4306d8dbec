/*
 * After the authorization started by LockedStartListener succeeds, opens the items screen on that
 * listener's track-select screen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class PurchaseCallback implements AuthCallback {

    final LockedStartListener listener;

    PurchaseCallback(LockedStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthorized() {
        listener.screen.openItemsScreen();
    }
}
