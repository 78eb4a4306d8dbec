/*
 * Wired to the right-hand arrow by buildLayout; each notice slides the track-select screen one
 * track forward, wrapping from the last track to the first.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextTrackListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    NextTrackListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        screen.showNext();
    }
}
