package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Hooked to the setup screen's next button. Any notice calls startRace, which records the slot
 * choices and fades to track selection.
 */
class StartRaceListener implements NoticeListener {
    final RaceSetupScreen screen;

    StartRaceListener(RaceSetupScreen screenArg) {
        this.screen = screenArg;
    }

    public void onNotice(NoticeEvent eventArg) {
        screen.startRace();
    }

}
