/*
 * Authorization callback for GameModeScreen that, once authorized, loads the rank and leaves
 * ReloadCallback to start multiplayer when the rank arrives.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class ReloadRequestListener implements AuthCallback {
    final GameModeScreen screen;

    ReloadRequestListener(GameModeScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onAuthorized() {
        this.screen.app.inventory.loadRank(new ReloadCallback(this));
    }
}
