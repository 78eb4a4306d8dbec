/*
 * Forwards a career button notice to MainMenuScene.openCareer, which selects single-player mode
 * and opens CarSelectScreen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuCareerListener implements NoticeListener {

    final MainMenuScene menu;

    MenuCareerListener(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        menu.openCareer();
    }
}
