/*
 * Connects the intro book to the race: when its notice fires, the director starts the level for
 * the captured racer, camera and delta, which plays the start effect and then moves on to move
 * selection.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class StartLevelListener implements NoticeListener {
    final RaceDirector director;
    private final Racer racer;
    private final OrthoCamera camera;
    private final float delta;

    StartLevelListener(RaceDirector director, Racer racer, OrthoCamera camera, float delta) {
        this.director = director;
        this.racer = racer;
        this.camera = camera;
        this.delta = delta;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        director.startLevel(racer, camera, delta);
    }
}
