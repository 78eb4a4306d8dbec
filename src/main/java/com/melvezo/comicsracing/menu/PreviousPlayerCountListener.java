/*
 * Forwards any notice to MultiplayerMenu2.previousPlayerCount on the screen given at construction;
 * the event itself is not read.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousPlayerCountListener implements NoticeListener {
    final MultiplayerMenu2 screen;
    
    PreviousPlayerCountListener(MultiplayerMenu2 screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.previousPlayerCount();        
    }  
}
