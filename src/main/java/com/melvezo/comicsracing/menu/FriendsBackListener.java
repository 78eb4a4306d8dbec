/*
 * Forwards any notice to activity.requestUpdate on the friends screen's activity; FriendsScreen
 * attaches it to its back button.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class FriendsBackListener implements NoticeListener {
    final FriendsScreen screen;
    
    FriendsBackListener(FriendsScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.activity.requestUpdate();        
    }
}
