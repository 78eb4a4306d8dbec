/*
 * Request that marks readiness in the game named by GameID, which defaults to 0. AuthToken and ID
 * come from the base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class ReadyRequest extends BaseRequest
{
    public int GameID = 0;

    public ReadyRequest()
    {
        super();
    }

    public ReadyRequest(
        int gameId
        )
    {
        super();
        GameID = gameId;
    }
}
