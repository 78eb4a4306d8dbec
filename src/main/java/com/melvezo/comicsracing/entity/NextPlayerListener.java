/*
 * Hands a widget notice back to the race: when the notice fires, the stored director ends the
 * captured racer's turn, using the camera and frame delta captured when the listener was made.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextPlayerListener implements NoticeListener {
    final RaceDirector director;
    private final Racer racer;
    private final OrthoCamera camera;
    private final float delta;

    NextPlayerListener(RaceDirector director, Racer racer, OrthoCamera camera, float delta) {
        this.director = director;
        this.racer = racer;
        this.camera = camera;
        this.delta = delta;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        director.endTurn(racer, camera, delta);
    }
}
