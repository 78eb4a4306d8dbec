/*
 * Game status snapshot: per-player state, the current player index, the selected movement, and an
 * update time that a later LastUpdate can carry.
 */
package com.melvezo.comicsracing.infrastructure.responses;

import com.melvezo.comicsracing.math.Vector2D;

public class GetGameStatusResponse extends BaseResponse
{
    public PlayerState[] PlayersState;

    public int CurrentPlayer;

    public Vector2D SelectedMovement;

    public int UpdateTime;
}
