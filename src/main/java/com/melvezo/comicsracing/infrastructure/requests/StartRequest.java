/*
 * Request that starts the game named by GameID, which defaults to 0. AuthToken and ID come from
 * the base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class StartRequest extends BaseRequest
{
    public int GameID = 0;

    public StartRequest()
    {
        super();
    }

    public StartRequest(
        int gameId
        )
    {
        super();
        GameID = gameId;
    }
}
