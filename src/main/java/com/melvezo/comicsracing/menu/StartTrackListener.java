/*
 * Attached to the start button; each notice asks the track-select screen to start the current
 * track, which only proceeds when getRemaining for it is 0.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class StartTrackListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    StartTrackListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        screen.startTrack();
    }
}
