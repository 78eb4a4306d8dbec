/*
 * Request that submits a chosen movement vector for a game.
 */
package com.melvezo.comicsracing.infrastructure.requests;

import com.melvezo.comicsracing.math.Vector2D;

public class MoveRequest extends BaseRequest
{
    public int GameID = 0;
    /**
     * Null until the two-argument constructor or the caller sets it.
     */
    public Vector2D SelectedMovement = null;

    public MoveRequest()
    {
        super();
    }

    /**
     * The vector reference is stored without copying, so later changes to it show through this
     * field.
     */
    public MoveRequest(
        int gameId,
        Vector2D selectedMovement
        )
    {
        super();
        GameID = gameId;
        SelectedMovement = selectedMovement;
    }
}
