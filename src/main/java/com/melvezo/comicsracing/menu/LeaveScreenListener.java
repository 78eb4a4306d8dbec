/*
 * Notice listener that calls requestUpdate on the GameModeScreen's renderer when fired, the same
 * request that ScreenBase.goBack issues.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class LeaveScreenListener implements NoticeListener {
    final GameModeScreen screen;

    LeaveScreenListener(GameModeScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onNotice(NoticeEvent notice) {
        this.screen.activity.requestUpdate();
    }
}
