/*
 * Request that joins the game named by GameID, which defaults to 0. AuthToken and ID come from the
 * base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class JoinGameRequest extends BaseRequest
{
    public int GameID = 0;

    public JoinGameRequest()
    {
        super();
    }

    public JoinGameRequest(
        int gameId
        )
    {
        super();
        GameID = gameId;
    }
}
