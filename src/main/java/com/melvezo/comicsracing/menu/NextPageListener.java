/*
 * Forwards any notice to FriendsScreen.nextPage; FriendsScreen attaches it to the next-page
 * button, which that method hides on the last page.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextPageListener implements NoticeListener {
    final FriendsScreen screen;
    
    NextPageListener(FriendsScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onNotice(NoticeEvent event) {
        screen.nextPage();        
    }
}
