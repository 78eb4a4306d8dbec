/*
 * Attached to the track preview when its lock state is zero or positive; a tap calls startTrack,
 * which only starts a race when getRemaining returns 0.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class UnlockedStartListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    UnlockedStartListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        screen.startTrack();
    }
}
