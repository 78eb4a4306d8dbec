/*
 * Wired to the left-hand arrow by buildLayout; each notice slides the track-select screen one
 * track back, wrapping from the first track to the last.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PrevTrackListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    PrevTrackListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        screen.showPrevious();
    }
}
