/*
 * When the tutorial book notifies, sets a one-second delay on the menu, during which the exit
 * button does nothing.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuTutorialListener implements NoticeListener {

    final MainMenuScene menu;

    MenuTutorialListener(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        menu.transitionTimer = 1f;
    }

}
