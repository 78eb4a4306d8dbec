/*
 * Request that leaves the game named by GameID, which defaults to 0. AuthToken and ID come from
 * the base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class LeaveGameRequest extends BaseRequest
{
    public int GameID = 0;

    public LeaveGameRequest()
    {
        super();
    }

    public LeaveGameRequest(
        int gameId
        )
    {
        super();
        GameID = gameId;
    }
}
