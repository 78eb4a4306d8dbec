/*
 * Forwards any notice to MultiplayerMenu2.nextLevel on the screen given at construction, without
 * reading the event.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextLevelListener implements NoticeListener {
    final MultiplayerMenu2 screen;
    
    NextLevelListener(MultiplayerMenu2 screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.nextLevel();        
    }  
}
