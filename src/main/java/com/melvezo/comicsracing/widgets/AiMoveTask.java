/*
 * Picks an AI racer's next move in the background for the selector that owns it. It asks the path
 * planner for a target cell and turns that into the velocity change the racer needs. With no
 * target it picks a random step of -1, 0 or 1 on each axis instead. Either way it stores the
 * option whose offset matches, or a new zero option if none does, and sets state Complete last.
 */
package com.melvezo.comicsracing.widgets;

import com.melvezo.comicsracing.entity.PathFinder;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;

class AiMoveTask implements Runnable {
    final MoveSelector owner;

    AiMoveTask(MoveSelector self) {
        this.owner = self;
    }

    @Override
    public void run() {
        Vector2D targetPosition = PathFinder.planPath(owner.racer, AppServices.getInstance().touchController.viewport);

        if (targetPosition == null) {
            // no path found: pick a random neighbouring move
            Vector2D request = new Vector2D(Math.round(1f - (Math.random() * 2f)), Math.round(1f - (Math.random() * 2f)));

            for (int i = 0; i < owner.options.length; i++) {
                // Options are matched by offset alone; the enabled flag is not checked.
                if (Vector2D.equal(owner.options[i].position, request)) {
                    owner.selected = owner.options[i];
                    owner.state = SelectionState.Complete;
                    return;
                }
            }

            owner.selected = new MoveOption(owner, Vector2D.Zero);
            owner.state = SelectionState.Complete;

            return;
        }

        // The needed change is target minus position minus current velocity: position (3,2),
        // velocity (1,0) and target (5,3) give (1,1), the diagonal option.
        Vector2D velocity = Vector2D.sub(targetPosition, owner.racer.position);
        velocity.Sub(owner.racer.velocity);

        for (int i = 0; i < owner.options.length; i++) {
            if (Vector2D.equal(owner.options[i].position, velocity)) {
                owner.selected = owner.options[i];
                owner.state = SelectionState.Complete;
                return;
            }
        }

        owner.selected = new MoveOption(owner, Vector2D.Zero);
        owner.state = SelectionState.Complete;
    }
}
