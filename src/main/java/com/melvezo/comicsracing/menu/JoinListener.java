/*
 * Forwards a notice to FriendsScreen.joinGame with the ListButton that raised it; the cast expects
 * the event source to be the join button it was attached to.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class JoinListener implements NoticeListener {
    final FriendsScreen screen;
    
    JoinListener(FriendsScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        ListButton button = (ListButton)event.getSource();
        screen.joinGame(button);        
    }
}
