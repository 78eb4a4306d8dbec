/*
 * Runs the turn-based race as a state machine over RacePhase with one handler per phase; update
 * then resets the shared progress value to 0 so the next phase animates from its start. A turn
 * goes from choosing a move, to animating it along a cubic Bezier curve, to an optional crash, a
 * pause and a camera slide to the next racer. Listeners created here re-enter the machine when an
 * intro or crash book, the start effect or a finish effect completes. Once every racer has arrived
 * it replays the recorded moves and can compute trophy statistics.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.BezierCurve;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.EffectPresets;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.RenderState;
import com.melvezo.comicsracing.render.TrailMesh;
import com.melvezo.comicsracing.render.VertexMesh;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.menu.RaceScreen;
import com.melvezo.comicsracing.widgets.books.CrashBook;
import com.melvezo.comicsracing.widgets.books.IntroBook;

public class RaceDirector {
    /**
     * Current phase; the listeners in this package also write it when their event arrives.
     */
    public RacePhase state;
    RaceView race2;

    private AppServices game;
    /**
     * Only the start-of-level light effect is kept here, so stop can cancel it.
     */
    private Animation pendingAnimation;

    public RaceDirector(RaceView race) {
        race2 = race;
        game = AppServices.getInstance();
    }

    /**
     * Shows the intro book first in single player while the config reports it unseen; otherwise
     * starts the level at once.
     */
    private void handleNone(Racer racer, OrthoCamera camera, float delta) {
        if (!game.config.isIntroShown()
                && game.tracker.mode == GameMode.SinglePlayer) {
            startTraining(racer, camera, delta);
        } else {
            startLevel(racer, camera, delta);
        }

        // When auto play is on, a player racer switches it off; any other racer leaves it on.
        if (game.config.isAutoPlay()) {
            if (racer.controller == ControllerType.Player) {
                game.config.setAutoPlay(false);
            }
            else {
                game.config.setAutoPlay(true);
            }
        }
    }

    private void startTraining(Racer racer, OrthoCamera camera, float delta) {
        state = RacePhase.Training;

        IntroBook intro = new IntroBook();
        intro.layoutPages();
        game.resourceLoader.addSprite(intro, RaceScreen.cameraMode);
        // The level starts only when the book's notice fires, through StartLevelListener.
        intro.addListener(new StartLevelListener(this, racer, camera, delta));
    }

    final void startLevel(Racer racer, OrthoCamera camera, float delta) {
        state = RacePhase.StartLevel;

        // The effect's listener moves the machine to SelectMovement when it finishes, so the state
        // stays StartLevel until then.
        pendingAnimation = EffectPresets.lightEffect.create();
        pendingAnimation.visible = true;
        pendingAnimation.listener = new SelectMovementListener(this, racer, camera);
        game.resourceLoader.addAnimation(pendingAnimation);
        pendingAnimation.start();
    }

    /**
     * Either consumes a pending skipped turn or builds the movement curve for the chosen offset;
     * pathPoints 0 and 1 use the velocity before accelerating, points 2 and 3 the velocity after,
     * each scaled by 0.25. A racer at (3, 4) moving (2, 0) gets a first control point at (3.5, 4).
     */
    private void handleSelectMovement(Racer racer, OrthoCamera camera, float delta) {
        if (racer.eventCount > 0) {
            // Racer sits this turn out, skip movement.
            racer.eventCount--;
            state = RacePhase.PauseAfterMovement;
            race2.advanceTurn();

            // The undoTurn loop leaves the turn on a racer that is neither finished nor faded, and
            // runs only while some racer has not arrived.
            if (!race2.allRacersArrived()) {
                // Skip eliminated and finished racers
                while (race2.currentRacer().finished ||
                        race2.currentRacer().faded) {
                    race2.undoTurn();
                }
            }

            // Slide camera to the racer
            Vector2D pos = Vector2D.mul(racer.position, race2.viewport.cellSize);
            // cameraPosition holds the offset from the current camera to the racer, scaled by cell
            // size; the animator adds it to the camera a fraction per frame.
            race2.cameraPosition = Vector2D.sub(pos, camera.position);

            // Mark turn in history / drawing
            race2.barriers.add(new Barrier(null, new Vector2D(racer.position),
                    Vector2D.Zero, racer, race2.viewport, racer.moveCount));

            // A skipped turn still yields a move in multiplayer: a zero offset is sent for a local
            // player, and a waiting response is consumed for any other racer.
            if (game.tracker.mode == GameMode.MultiPlayer) {
                // Send an empty move
                if (racer.controller == ControllerType.Player) {
                    race2.session.sendMove(new Vector2D(0, 0));
                } else {
                    if (race2.session.hasResponses()) {
                        race2.session.applyNextResponse();
                    }
                }
            }
        } else {
            state = RacePhase.AnimateMovement;

            // Setup movement curve
            race2.pathPoints[0] = new Vector2D(race2.currentRacer().position);
            race2.pathPoints[1] = Vector2D.add(race2.currentRacer().position,
                    Vector2D.mul(race2.currentRacer().velocity, 0.25f));

            // A network racer's offset comes from the next session response and is mirrored into
            // the overlay; every other racer takes the overlay's selection, and a local
            // multiplayer player sends it.
            if (game.tracker.mode == GameMode.MultiPlayer &&
                    racer.controller == ControllerType.Network) {
                if (race2.session.hasResponses()) {
                    race2.session.applyNextResponse();
                }
                race2.overlay.setSelected(racer.offset);
            } else {
                racer.offset = race2.overlay.getSelectedOffset();

                // Send move
                if (game.tracker.mode == GameMode.MultiPlayer &&
                        racer.controller == ControllerType.Player) {
                    race2.session.sendMove(racer.offset);
                }
            }

            racer.accelerate(racer.offset);

            // Race history
            if (racer.hasCollision) {
                // Create car skid mesh
                VertexMesh skid = TrailMesh.buildTrail(
                        racer, racer.savedVelocity, racer.velocity, 11);
                // A collision records a skid mesh built from the saved and the new velocity,
                // counted against the previous move, and plays the crash sound; otherwise the
                // overlay's selected effect is recorded.
                race2.barriers.add(new Barrier(skid, new Vector2D(racer.position),
                        racer.velocity, racer, race2.viewport, racer.moveCount - 1));

                game.musicPlayer.playOnce(RenderState.crashSound);
            }
            else {
                race2.barriers.add(new Barrier(race2.overlay.getSelectedEffect(),
                        new Vector2D(racer.position),
                        racer.velocity, racer, race2.viewport, racer.moveCount));
            }

            // Rotate car to point along path
            racer.updateNextPosition();

            // Setup movement curve
            race2.pathPoints[2] = Vector2D.add(racer.nextPosition,
                    Vector2D.mul(racer.velocity, -0.25f));
            race2.pathPoints[3] = new Vector2D(racer.nextPosition);

            // hasPath is set when start and end lie within 0.001 of each other, which makes the
            // animator place the car at the end point instead of following the curve.
            race2.hasPath = false;
            if (race2.pathPoints[0].Distance(race2.pathPoints[3]) < 0.001) {
                // Car will stay in place
                race2.hasPath = true;
            }
            // The arc-length table lets the animator turn linear progress into even speed along
            // the curve.
            race2.segmentLengths = BezierCurve.arcLengthTable(
                    race2.pathPoints[0], race2.pathPoints[1],
                    race2.pathPoints[2], race2.pathPoints[3]);
        }
    }

    /**
     * A collision switches to the crash phase with the camera offset aimed at the move's start;
     * otherwise the move is completed and, if the racer finished, ranked.
     */
    private void handleAnimateMovement(Racer racer, OrthoCamera camera, float delta) {
        if (racer.hasCollision) {
            state = RacePhase.AnimateCrash;
            Vector2D pos = Vector2D.mul(race2.pathPoints[0], race2.viewport.cellSize);
            race2.cameraPosition = Vector2D.sub(pos, camera.position);
        } else {
            racer.completeMove();
            if (racer.finished) {
                // Equal counts share a rank: after an entry ranked 2 whose timeMs is 14, a racer
                // finishing in 14 moves gets 2 and one finishing in 15 gets 3.
                int rank = 1;

                if (race2.resultEntries.size() > 0) {
                    RaceResult lastEntry = race2.resultEntries.lastElement();
                    if (lastEntry.timeMs == racer.moveCount)
                        rank = lastEntry.rank;
                    else
                        rank = lastEntry.rank + 1;
                }

                race2.resultEntries.add(new RaceResult(racer.label,
                        racer.textureIndex, racer.moveCount, rank));

                // index receives the points for the place, and lastIndex keeps the rank.
                racer.index = ScoreTable.pointsForPlace(rank);
                racer.lastIndex = rank;

                if (racer.controller == ControllerType.Player &&
                        game.tracker.mode == GameMode.MultiPlayer) {
                    game.touchController.session.finishGame(racer.lastIndex);
                }

                // A finishing player waits in WaitingForAnimation until the success or failure
                // effect calls PauseAfterMovementListener; other racers move on straight away.
                if (racer.controller == ControllerType.Player) {
                    Animation anim;
                    if (rank == 1) {
                        anim = EffectPresets.successEffect.create();
                    } else {
                        anim = EffectPresets.failEffect.create();
                    }

                    game.chapters.applyReward(racer, rank);

                    anim.visible = true;
                    anim.listener = new PauseAfterMovementListener(this, racer, camera);

                    game.resourceLoader.addAnimation(anim);
                    anim.start();

                    state = RacePhase.WaitingForAnimation;
                } else if (race2.allRacersArrived()) {
                    race2.beginResults();
                } else {
                    // Scroll camera to the racer
                    state = RacePhase.PauseAfterMovement;

                    Vector2D pos = Vector2D.mul(racer.position, race2.viewport.cellSize);
                    race2.cameraPosition = Vector2D.sub(pos, camera.position);
                }
            } else if (race2.allRacersArrived()) {
                race2.beginResults();
            }

            // The turn advances after every completed move, finished or not.
            race2.advanceTurn();

            if (!race2.allRacersArrived()) {
                // Skip eliminated and finished racers
                while (race2.currentRacer().finished ||
                        race2.currentRacer().faded) {
                    race2.undoTurn();
                }
            } else {
                // Keeps WaitingForAnimation so the finish effect's listener decides what follows.
                if (state != RacePhase.WaitingForAnimation) {
                    state = RacePhase.LevelCompleteShowResultTable;
                }
            }

            if (race2.raceFlow.state != RacePhase.WaitingForAnimation) {
                if (!race2.allRacersArrived()) {
                    // Slide camera unless the finish animation is playing
                    state = RacePhase.PauseAfterMovement;

                    Vector2D pos = Vector2D.mul(racer.position, race2.viewport.cellSize);
                    race2.cameraPosition = Vector2D.sub(pos, camera.position);
                }
            }
        }
    }

    /**
     * Hands control to the chosen racer: squares its heading, applies the auto play rule and binds
     * the move overlay, which SelectMovement then waits on.
     */
    private void handleAnimateNextPlayer(Racer racer, OrthoCamera camera, float delta) {
        state = RacePhase.SelectMovement;

        // Snap rotation
        racer.snapToGrid();

        if (game.config.isAutoPlay()) {
            if (racer.controller == ControllerType.Player) {
                game.config.setAutoPlay(false);
            }
            else {
                game.config.setAutoPlay(true);
            }
        }

        race2.overlay.bind(racer, camera);
    }

    /**
     * Moves straight on; the camera slide itself is animated during AnimateNextPlayer.
     */
    private void handlePauseAfterMovement(Racer racer, OrthoCamera camera, float delta) {
        state = RacePhase.AnimateNextPlayer;
    }

    /**
     * Non-AI racers in single player see the crash book while the config reports it unseen; every
     * other case ends the turn directly.
     */
    private void handleAnimateCrash(Racer racer, OrthoCamera camera, float delta) {
        if (racer.controller != ControllerType.AI) {
            // Show special message explaining crash rules
            if (!game.config.isCrashBookShown() &&
                    game.tracker.mode == GameMode.SinglePlayer) {
                startCrashTraining(racer, camera, delta);
            } else {
                endTurn(racer, camera, delta);
            }
        } else {
            endTurn(racer, camera, delta);
        }
    }

    private void startCrashTraining(Racer racer, OrthoCamera camera, float delta) {
        state = RacePhase.Training;

        CrashBook crash = new CrashBook();
        crash.layoutPages();
        game.resourceLoader.addSprite(crash, RaceScreen.cameraMode);
        // endTurn runs only after the book's notice fires.
        crash.addListener(new NextPlayerListener(this, racer, camera, delta));
    }

    /**
     * Clears the collision, passes the turn to the next racer still running, then either opens the
     * results or sets the camera offset to the given racer's position and enters
     * AnimateNextPlayer.
     */
    final void endTurn(Racer racer, OrthoCamera camera, float delta) {
        racer.hasCollision = false;
        race2.advanceTurn();

        if (!race2.allRacersArrived()) {
            // Skip eliminated and finished racers
            while (race2.currentRacer().finished ||
                    race2.currentRacer().faded) {
                race2.undoTurn();
            }
        }

        if (race2.allRacersArrived()) {
            race2.beginResults();
        }

        if (!race2.allRacersArrived()) {
            // Slide camera to the racer
            Vector2D pos = Vector2D.mul(racer.position, race2.viewport.cellSize);
            race2.cameraPosition = Vector2D.sub(pos, camera.position);

            state = RacePhase.AnimateNextPlayer;
        }
    }

    /**
     * Does nothing when no level start effect was ever created.
     */
    public void stop() {
        if (pendingAnimation != null) {
            pendingAnimation.stop();
            game.resourceLoader.removeAnimation(pendingAnimation);
        }
    }

    public void update(OrthoCamera camera, float delta) {
        // Game state machine
        Racer racer = race2.currentRacer();
        switch (state) {
            case None:
                handleNone(racer, camera, delta);
                break;
            case SelectMovement:
                handleSelectMovement(racer, camera, delta);
                break;
            case AnimateMovement:
                handleAnimateMovement(racer, camera, delta);
                break;
            case PauseAfterMovement:
                handlePauseAfterMovement(racer, camera, delta);
                break;
            case AnimateNextPlayer:
                handleAnimateNextPlayer(racer, camera, delta);
                break;
            case AnimateCrash:
                handleAnimateCrash(racer, camera, delta);
                break;
            case LevelCompleteShowResultTable:
            case LevelCompleteHideResultTable:
                advanceMovement();
                break;
        }

        // Progress restarts at 0 after every phase, so the next phase's curve or slide begins from
        // its start.
        race2.speedMultiplier = 0;
    }

    /**
     * Extracts statistics for trophies.
     */
    void updateResults() {
        // champion is the first finished player racer; fastest and slowest are the finished racers
        // with the lowest and highest move count, the earlier one winning a tie.
        Racer champion = null, fastest = null, slowest = null;

        for (Racer r : race2.racers) {
            if (champion == null && r.finished && r.controller == ControllerType.Player) {
                champion = r;
            }
            if (fastest == null || fastest.moveCount > r.moveCount) {
                if (r.finished)
                    fastest = r;
            }
            if (slowest == null || slowest.moveCount < r.moveCount) {
                if (r.finished)
                    slowest = r;
            }
        }

        // Each network racer is compared with the champion by lastIndex, the finishing rank, and
        // the result is passed along with that racer's label.
        if (champion != null) {
            for (Racer r : race2.racers) {
                if (r != champion &&
                        r.controller == ControllerType.Network) {
                    // Beat another player
                    AppServices.getInstance().achievements.findById(13)
                            .update(r.lastIndex > champion.lastIndex, r.label);
                }
            }
        }

        // Achievements are looked up by numeric id and updated from whether the fastest or slowest
        // finisher was the player.
        if (fastest != null) {
            AppServices.getInstance().achievements.findById(3)
                    .update(fastest.controller == ControllerType.Player);
        }

        if (fastest != null) {
            AppServices.getInstance().achievements.findById(4)
                    .update(fastest.controller == ControllerType.Player);
        }

        if (slowest != null) {
            AppServices.getInstance().achievements.findById(6)
                    .update(slowest.controller == ControllerType.Player);
        }

        if (fastest != null) {
            AppServices.getInstance().achievements.findById(16)
                    .update(fastest.controller == ControllerType.Player && fastest.blockedMoves > 0);
        }

        // The champion's texture index and points are passed as values instead of a yes or no.
        if (champion != null) {
            AppServices.getInstance().achievements.findById(12)
                    .update(champion.textureIndex);
        }

        if (champion != null) {
            AppServices.getInstance().achievements.findById(8)
                    .update(champion.index);
        }

        if (champion != null) {
            AppServices.getInstance().achievements.findById(9)
                    .update(champion.index);
        }

        // Auto play is switched on after the statistics are taken.
        game.config.setAutoPlay(true);
    }

    /**
     * Sets up every racer's replay curve for the next recorded move and
     * rewinds all racers once none of them has moves left.
     */
    public void advanceMovement() {
        // done stays true only if no racer had a recorded move left at its current moveCount.
        boolean done = true;
        for (int i = 0; i < race2.racers.size(); i++) {
            Racer r = race2.racers.elementAt(i);
            int moveIndex = r.moveCount;
            // moveCount serves as the replay cursor: racers with 3 and 5 moves replay on calls 1
            // to 3 and 1 to 5, and the sixth call finds none left and rewinds everyone.
            if (r.moveCount > r.moveHistory.size() - 1) {
                race2.racerPaths[i].finished = false;
                r.finished = true;
            } else {
                race2.racerPaths[i].finished = true;
                MoveRecord move = r.moveHistory.elementAt(moveIndex);
                race2.racerPaths[i].points[0] = new Vector2D(move.start);
                race2.racerPaths[i].points[1] = Vector2D.add(move.start,
                        Vector2D.mul(move.startDirection, 0.25f));
                race2.racerPaths[i].points[2] = Vector2D.add(move.end,
                        Vector2D.mul(move.endDirection, -0.25f));
                race2.racerPaths[i].points[3] = new Vector2D(move.end);
                // Moves shorter than 0.1 are marked visible, which the animator shows at their
                // start point without a curve.
                race2.racerPaths[i].visible = (move.start.Distance(move.end) < 0.1f);

                race2.racerPaths[i].timestamps = BezierCurve.arcLengthTable(
                        race2.racerPaths[i].points[0], race2.racerPaths[i].points[1],
                        race2.racerPaths[i].points[2], race2.racerPaths[i].points[3]);

                r.moveCount++;
                done = false;
            }
        }

        // turnCounter counts every replay step, including the one that rewinds.
        race2.turnCounter++;
        if (done) {
            for (int i = 0; i < race2.racers.size(); i++) {
                race2.racers.elementAt(i).moveCount = 0;
                race2.racers.elementAt(i).finished = false;
            }
        }
    }
}
