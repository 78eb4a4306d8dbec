/*
 * Notice listener that buildSelector puts on the selector frame, so tapping the track picture
 * calls startGame just as the next button does.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class StartGameButtonListener implements NoticeListener {
    final TrackSelectScreen screen;

    StartGameButtonListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.startGame();
    }
}
