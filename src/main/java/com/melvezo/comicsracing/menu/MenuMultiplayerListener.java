/*
 * Forwards a multiplayer button notice to MainMenuScene.openMultiplayer, which fades to
 * GameModeScreen. The event is not read.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuMultiplayerListener implements NoticeListener {

    final MainMenuScene menu;

    MenuMultiplayerListener(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        menu.openMultiplayer();
    }

}
