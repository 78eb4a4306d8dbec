/*
 * Rank callback created by ReloadRequestListener; when the rank has loaded, it starts multiplayer
 * on that listener's GameModeScreen and ignores the User passed in.
 */
package com.melvezo.comicsracing.menu;

import com.scoreloop.client.android.core.config.User;
import com.melvezo.comicsracing.infrastructure.scoreloop.RankCallback;

class ReloadCallback implements RankCallback {
    final ReloadRequestListener requestListener;

    ReloadCallback(ReloadRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onRankLoaded(User user) {
        this.requestListener.screen.startMultiPlayer();
    }
}
