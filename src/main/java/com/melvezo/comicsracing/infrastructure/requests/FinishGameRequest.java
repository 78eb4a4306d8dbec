/*
 * Request that reports a finished game, carrying GameID and Place. Both default to 0 with the
 * no-argument constructor.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class FinishGameRequest extends BaseRequest
{
    public int GameID = 0;
    public int Place = 0;

    public FinishGameRequest()
    {
        super();
    }

    /**
     * The argument order is game id, then place.
     */
    public FinishGameRequest(
        int gameId,
        int place
        )
    {
        super();
        GameID = gameId;
        Place = place;
    }
}
