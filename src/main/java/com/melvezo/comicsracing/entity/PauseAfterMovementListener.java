/*
 * Runs when a player's finish animation ends. It releases both the success and failure presets,
 * then either opens the results once every racer has arrived or pauses the race and aims the
 * camera at the racer who just finished.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.EffectPresets;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class PauseAfterMovementListener implements AnimationListener {
    final RaceDirector director;
    private final Racer racer;
    private final OrthoCamera camera;

    PauseAfterMovementListener(RaceDirector director, Racer racer, OrthoCamera camera) {
        this.director = director;
        this.racer = racer;
        this.camera = camera;
    }

    @Override
    public void onEvent(AnimationEvent event) {
        EffectPresets.failEffect.release();
        EffectPresets.successEffect.release();

        if (director.race2.allRacersArrived()) {
            // Show result table
            director.race2.beginResults();
        } else {
            // Scroll camera to the racer
            director.state = RacePhase.PauseAfterMovement;

            // cameraPosition is stored as an offset from the current camera, which later frames
            // add to the camera a fraction at a time.
            Vector2D pos = Vector2D.mul(racer.position, director.race2.viewport.cellSize);
            director.race2.cameraPosition = Vector2D.sub(pos, camera.position);
        }
    }
}
