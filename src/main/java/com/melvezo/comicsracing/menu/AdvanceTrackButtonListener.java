/*
 * Notice listener that, each time its notice fires, slides the TrackSelectScreen it was built with
 * on to the next track; buildLayout attaches it to the right arrow.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class AdvanceTrackButtonListener implements NoticeListener {
    final TrackSelectScreen screen;

    AdvanceTrackButtonListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.showNextTrack();
    }
}
