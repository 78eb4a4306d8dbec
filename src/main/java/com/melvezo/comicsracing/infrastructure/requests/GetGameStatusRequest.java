/*
 * Request for a game's status, carrying GameID and a LastUpdate value, both defaulting to 0.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class GetGameStatusRequest extends BaseRequest
{
    public int GameID = 0;
    public int LastUpdate = 0;

    public GetGameStatusRequest()
    {
        super();
    }

    /**
     * Neither constructor sets the inherited AuthToken or ID, so the caller must assign them
     * before use.
     */
    public GetGameStatusRequest(
        int gameId,
        int lastUpdate
        )
    {
        super();
        GameID = gameId;
        LastUpdate = lastUpdate;
    }
}
