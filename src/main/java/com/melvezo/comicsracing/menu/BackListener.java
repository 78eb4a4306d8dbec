/*
 * Handles a notice by calling requestUpdate on the track-select screen's activity;
 * TrackSelectScreen2 attaches it to its back button.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackListener implements NoticeListener {

    final TrackSelectScreen2 screen;

    BackListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        screen.activity.requestUpdate();
    }
}
