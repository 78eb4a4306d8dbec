/*
 * Notice listener that starts hot-seat play on the GameModeScreen passed to its constructor, each
 * time the notice fires.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class AdvanceTrackListener implements NoticeListener {
    final GameModeScreen screen;

    AdvanceTrackListener(GameModeScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.startHotSeat();
    }
}
