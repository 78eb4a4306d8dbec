/*
 * Notice listener for the left arrow of TrackSelectScreen; each notice slides that screen back to
 * the previous track, wrapping round to the last.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousTrackListener implements NoticeListener {
    final TrackSelectScreen screen;

    PreviousTrackListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.showPreviousTrack();
    }
}
