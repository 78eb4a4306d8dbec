/*
 * Forwards a settings button notice to MainMenuScene.openSettings, which fades to SettingsScreen.
 * The event itself is ignored.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MenuSettingsListener implements NoticeListener {

    final MainMenuScene menu;

    MenuSettingsListener (MainMenuScene menu) {
        this.menu = menu;
    }
    @Override
    public void onNotice(NoticeEvent event) {
        menu.openSettings();
    }

}
