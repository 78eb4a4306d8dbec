/*
 * Forwards any notice to MultiplayerScreen.openCreateGame without reading the event;
 * MultiplayerScreen attaches it to its create-game button.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CreateGameListener implements NoticeListener {
    final MultiplayerScreen screen;
    
    CreateGameListener(MultiplayerScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.openCreateGame();
        
    }
}
