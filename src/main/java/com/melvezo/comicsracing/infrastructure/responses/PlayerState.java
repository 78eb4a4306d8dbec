/*
 * One player's in-game state: id, position and speed vectors, and an online flag.
 */
package com.melvezo.comicsracing.infrastructure.responses;

import com.melvezo.comicsracing.math.Vector2D;

public class PlayerState
{
    public int PlayerID;
    public Vector2D Position;
    public Vector2D Speed;
    public boolean IsOnline;
}
