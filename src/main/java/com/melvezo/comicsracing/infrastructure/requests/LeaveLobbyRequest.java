/*
 * Request that leaves the lobby of the game named by GameID, which defaults to 0. AuthToken and ID
 * come from the base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class LeaveLobbyRequest extends BaseRequest
{
    public int GameID = 0;

    public LeaveLobbyRequest()
    {
        super();
    }

    public LeaveLobbyRequest(
        int gameId
        )
    {
        super();
        GameID = gameId;
    }
}
