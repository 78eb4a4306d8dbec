/*
 * Forwards an exit button notice to exitGame, but only once the menu's transitionTimer has run
 * down to zero or below.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuExitListener implements NoticeListener {

    final MainMenuScene menu;

    MenuExitListener(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        if (menu.transitionTimer <= 0f) {
            menu.exitGame();
        }
    }

}
