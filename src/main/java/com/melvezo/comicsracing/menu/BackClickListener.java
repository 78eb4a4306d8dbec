/*
 * Forwards any notice from the race setup screen's back button to the screen's activity as a
 * requestUpdate call, ignoring the event.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackClickListener implements NoticeListener {
    final RaceSetupScreen screen;

    BackClickListener(RaceSetupScreen sceneArg) {
        this.screen = sceneArg;
    }

    public void onNotice(NoticeEvent eventArg) {
        screen.activity.requestUpdate();
    }
}
