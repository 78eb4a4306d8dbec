package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Finishes the hosting activity when the notice fires, leaving the game mode screen.
 */
class GameItemsListener implements NoticeListener {
    final GameModeScreen screen;

    GameItemsListener(GameModeScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.finishActivity();
    }
}
