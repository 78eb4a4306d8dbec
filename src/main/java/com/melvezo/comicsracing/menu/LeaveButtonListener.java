/*
 * Notice listener for the back button of TrackSelectScreen; it calls requestUpdate on the
 * renderer, the same call that ScreenBase.goBack makes.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class LeaveButtonListener implements NoticeListener {
    final TrackSelectScreen screen;

    LeaveButtonListener(TrackSelectScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.activity.requestUpdate();
    }
}
