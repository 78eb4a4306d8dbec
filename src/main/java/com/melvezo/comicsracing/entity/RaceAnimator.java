/*
 * Drives the per-frame animation of a race: it advances a shared progress value, speedMultiplier,
 * updates every racer, then runs the step that matches the race flow's phase, such as easing the
 * camera, moving the car along its Bezier curve or replaying recorded moves. The race flow itself
 * is updated only once progress reaches 1, which is where phases change. In the selection phase
 * progress does not grow with time; it jumps to 1 once a move has been chosen or the turn is
 * skipped.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.BezierCurve;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.OrthoCamera;

public class RaceAnimator {
    private RaceView race;
    private AppServices game;

    public RaceAnimator(RaceView race) {
        this.race = race;
        game = AppServices.getInstance();
    }

    /**
     * Sets progress to 1 only when the current turn can go on, so the race flow runs on this
     * frame; otherwise the turn keeps waiting. In multiplayer a local player is waited on as in
     * single player, while any other racer waits for a session response or for fading.
     */
    private void checkMovementDone(OrthoCamera camera, float delta) {
        if (game.tracker.mode == GameMode.MultiPlayer) {
            if (race.currentRacer().controller == ControllerType.Player) {
                // Local choice made or turn skipped
                if (race.overlay.isComplete() ||
                        race.currentRacer().eventCount > 0) {
                    race.speedMultiplier = 1;
                }
            }
            else {
                // Remote move received or racer faded
                if (race.session.hasResponses() || race.currentRacer().faded) {
                    race.speedMultiplier = 1;
                }
            }
        } else {
            // Wait for the player's choice or a skipped turn
            if (race.overlay.isComplete() ||
                    race.currentRacer().eventCount > 0) {
                race.speedMultiplier = 1;
            }
        }
    }

    private void moveAlongPath(OrthoCamera camera, float delta) {
        Racer racer = race.currentRacer();

        //
        // Camera movement
        //

        Vector2D destination = Vector2D.sub(
                Vector2D.mul(racer.position, race.viewport.cellSize),
                camera.position);
        // Snaps once the gap is under a tenth of the view height; otherwise it closes a quarter of
        // the remaining gap each frame, so a gap of 100 shrinks to 75, then about 56.
        if (destination.Magnitude() < camera.worldHeight * 0.1f) {
            // Stop camera, close enough to origin
            camera.position = Vector2D.mul(racer.position, race.viewport.cellSize);
        } else {
            // Ease-out camera
            Vector2D step = Vector2D.mul(destination, 0.25f);
            camera.position.Add(step);
        }

        //
        // Car Animation
        //

        float t = MathUtils.clamp(0, 1, BezierCurve.mapToArcLength(
                race.segmentLengths, race.speedMultiplier));

        // Progress is mapped through the arc-length table so the car moves at an even speed along
        // the curve, clamped to 0..1; when hasPath is set the start and end nearly coincide, so
        // the car is simply placed at the end point.
        if (!race.hasPath) {
            // Advance position
            racer.position = BezierCurve.bezierPoint(t,
                    race.pathPoints[0], race.pathPoints[1],
                    race.pathPoints[2], race.pathPoints[3]);

            // Rotate car along curve's tangent
            Vector2D dir2 = BezierCurve.bezierDerivative(t,
                    race.pathPoints[0], race.pathPoints[1],
                    race.pathPoints[2], race.pathPoints[3]);

            // The heading comes from the curve's tangent, turned by 90 degrees to match the
            // sprite's orientation.
            racer.angle = MathUtils.toDegrees(dir2.GetAngle()) + 90;
        } else {
            // Don't animate path, player didn't move the car
            racer.position.x = race.pathPoints[3].x;
            racer.position.y = race.pathPoints[3].y;
        }
    }

    private void advanceCarStep(OrthoCamera camera, float delta) {
        // The camera receives the same fraction of the stored offset that progress gains this
        // frame, capped at 1, so it covers about the whole offset by the time progress reaches 1.
        float step = race.computeSpeed() * delta;
        if (step > 1) step = 1;

        camera.position.Add(Vector2D.mul(race.cameraPosition, step));

        // Progress was already advanced in update, so subtracting the step again tests the
        // previous value: with a step of 0.1, going from 0.45 to 0.55 resets the racer exactly
        // once.
        if (race.speedMultiplier - race.computeSpeed() * delta < 0.5 &&
                race.speedMultiplier >= 0.5) {
            // Halfway through the crash animation
            race.currentRacer().reset();
        }
    }

    private void moveCar(OrthoCamera camera, float delta) {
        float step = race.computeSpeed() * delta;
        if (step > 1) step = 1;

        camera.position.Add(Vector2D.mul(race.cameraPosition, step));
    }

    /**
     * Moves cars along Bezier curve.
     */
    private void updatePathAnimations(OrthoCamera camera, float delta) {
        // Here finished marks a racer with a replay curve set up for this step, and visible marks
        // a move too short to animate, which is shown at its start point.
        for (int i = 0; i < race.racers.size(); i++) {
            if (race.racerPaths[i].finished) {
                Racer racer = race.racers.elementAt(i);
                Vector2D[] pts = race.racerPaths[i].points;

                float t = MathUtils.clamp(0, 1, BezierCurve.mapToArcLength(
                        race.racerPaths[i].timestamps, race.speedMultiplier));

                if (race.racerPaths[i].visible) {
                    // Don't animate path, player didn't move the car
                    racer.position.x = pts[0].x;
                    racer.position.y = pts[0].y;
                } else {
                    // Advance position
                    racer.position = BezierCurve.bezierPoint(t, pts[0], pts[1], pts[2], pts[3]);

                    // Rotate car along curve's tangent
                    Vector2D dir2 = BezierCurve.bezierDerivative(t, pts[0], pts[1], pts[2], pts[3]);
                    racer.angle = MathUtils.toDegrees(dir2.GetAngle()) + 90;
                }
            }
        }
    }

    public void update(OrthoCamera camera, float delta) {
        if (race.raceFlow.state != RacePhase.SelectMovement &&
                race.raceFlow.state != RacePhase.None) {
            // Advance animation
            race.speedMultiplier += race.computeSpeed() * delta;
            // Overshoot is pinned just above 1 so the check below still fires.
            if (race.speedMultiplier > 1)
                race.speedMultiplier = 1.00001f;
        }

        for (int i = 0; i < race.racers.size(); i++) {
            race.racers.elementAt(i).update(race, delta);
        }

        // Per-frame updates
        switch (race.raceFlow.state) {
            case None:
                // With no move to wait for, progress jumps past 1 so the race flow starts at once;
                // in multiplayer only after the session is active.
                if (game.tracker.mode == GameMode.MultiPlayer) {
                    if (race.session.active) {
                        race.speedMultiplier = 1.01f;
                    }
                }
                else {
                    race.speedMultiplier = 1.01f;
                }
                break;
            case SelectMovement:
                checkMovementDone(camera, delta);
                break;
            case AnimateMovement:
                moveAlongPath(camera, delta);
                break;
            case AnimateNextPlayer:
                moveCar(camera, delta);
                break;
            case AnimateCrash:
                advanceCarStep(camera, delta);
                break;
            case LevelCompleteShowResultTable:
            case LevelCompleteHideResultTable:
                updatePathAnimations(camera, delta);
                break;
        }

        // Phase changes happen only here, once the current animation has run its full course.
        if (race.speedMultiplier >= 1) {
            race.raceFlow.update(camera, delta);
        }

        if (race.raceFlow.state == RacePhase.LevelCompleteShowResultTable ||
                race.raceFlow.state == RacePhase.LevelCompleteHideResultTable) {
            game.resourceLoader.animatePanel(
                    race.raceFlow.state == RacePhase.LevelCompleteShowResultTable, delta);
        }
    }
}
