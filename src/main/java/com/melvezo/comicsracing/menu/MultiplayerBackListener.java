/*
 * Forwards any notice to activity.requestUpdate on the multiplayer screen's activity;
 * MultiplayerScreen attaches it to its back button.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MultiplayerBackListener implements NoticeListener {
    final MultiplayerScreen screen;
    
    MultiplayerBackListener(MultiplayerScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.activity.requestUpdate();        
    }
}
