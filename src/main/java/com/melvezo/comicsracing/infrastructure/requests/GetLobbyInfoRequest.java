/*
 * Request for lobby information, with the same GameID and LastUpdate shape as the game-status
 * request. Both default to 0.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class GetLobbyInfoRequest extends BaseRequest
{
    public int GameID = 0;
    public int LastUpdate = 0;

    public GetLobbyInfoRequest()
    {
        super();
    }

    /**
     * The inherited AuthToken and ID remain null and 0 after this constructor.
     */
    public GetLobbyInfoRequest(
        int gameId,
        int lastUpdate
        )
    {
        super();
        GameID = gameId;
        LastUpdate = lastUpdate;
    }
}
