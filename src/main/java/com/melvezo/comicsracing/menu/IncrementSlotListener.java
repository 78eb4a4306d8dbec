/*
 * Wired to each row's left-pointing arrow in the race setup screen. It reads the slot number from
 * the clicked PolygonButton's tag and steps that slot forward through advanceSlot.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.widgets.PolygonButton;

class IncrementSlotListener implements NoticeListener {
    final RaceSetupScreen screen;

    IncrementSlotListener(RaceSetupScreen sceneArg) {
        this.screen = sceneArg;
    }

    public void onNotice(NoticeEvent eventArg) {
        PolygonButton btn = (PolygonButton) eventArg.getSource();
        screen.advanceSlot((Integer) btn.tag);
    }
}
