package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Opens online multiplayer from the game mode screen when the notice fires.
 */
class GameItemsListener implements NoticeListener {
    final GameModeScreen screen;

    GameItemsListener(GameModeScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.onMultiPlayerSelected();
    }
}
