/*
 * Turns an achievements button notice into MainMenuScene.openAchievements, which fades to
 * ComicShelfScreen. The event itself is not read.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuAchievementsListener implements NoticeListener {

    final MainMenuScene menu;

    MenuAchievementsListener(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        menu.openAchievements();
    }

}
