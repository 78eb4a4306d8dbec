/*
 * Handles the notice from the complete book that RaceEndListener shows in single player: it hides
 * the HUD buttons through the parent's hud and sets the race flow to RaceFinished, the same end
 * state RaceEndListener sets directly.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class RaceEndReplayListener implements NoticeListener {
    final RaceEndListener parent;
    private final AppServices session;

    RaceEndReplayListener(RaceEndListener listener, AppServices services) {
        parent = listener;
        session = services;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        parent.hud.hideButtons();
        session.touchController.raceFlow.state = RacePhase.RaceFinished;
    }
}
