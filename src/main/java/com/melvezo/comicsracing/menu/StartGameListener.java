/*
 * Notice listener for the next button of TrackSelectScreen; like StartGameButtonListener, it calls
 * startGame on its screen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class StartGameListener implements NoticeListener {
    final TrackSelectScreen screen;

    StartGameListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.startGame();
    }
}
