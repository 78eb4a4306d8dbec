/*
 * Runs when the start-of-level light effect ends: it opens the move selection phase for the
 * captured racer, squares its heading to the grid and binds the move overlay to that racer and
 * camera, as AnimateNextPlayer does on each later turn.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class SelectMovementListener implements AnimationListener {
    final RaceDirector director;
    private final Racer racer;
    private final OrthoCamera camera;

    SelectMovementListener(RaceDirector director, Racer racer, OrthoCamera camera) {
        this.director = director;
        this.racer = racer;
        this.camera = camera;
    }

    @Override
    public void onEvent(AnimationEvent event) {
        director.state = RacePhase.SelectMovement;

        // Snap rotation
        racer.snapToGrid();

        director.race2.overlay.bind(racer, camera);
    }
}
