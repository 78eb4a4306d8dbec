/*
 * Forwards any notice to MultiplayerMenu2.previousLevel on the screen given at construction,
 * ignoring the event's contents.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousLevelListener implements NoticeListener {
    final MultiplayerMenu2 screen;
    
    PreviousLevelListener(MultiplayerMenu2 screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.previousLevel();        
    }  
}
