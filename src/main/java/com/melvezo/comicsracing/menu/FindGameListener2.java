/*
 * Forwards any notice to MultiplayerScreen.openFindGame without reading the event;
 * MultiplayerScreen attaches it to its find-game button, which then fades to MultiplayerMenu2.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class FindGameListener2 implements NoticeListener {
    final MultiplayerScreen screen;
    
    FindGameListener2(MultiplayerScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.openFindGame();
        
    }
}
