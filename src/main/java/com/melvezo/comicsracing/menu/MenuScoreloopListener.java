/*
 * Forwards a notice from the scoreloop button to MainMenuScene.openScoreloop, which fades to
 * MainMenuScreen. The event is not read.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuScoreloopListener implements NoticeListener {

    final MainMenuScene menu;

    MenuScoreloopListener (MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        menu.openScoreloop();
    }

}
