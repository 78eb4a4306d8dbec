/*
 * Request that sets a player's texture, name, ScoreloopID and ready flag within a game. The string
 * fields default to empty strings and the numbers to 0.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class SetPlayerInfoRequest extends BaseRequest
{
    public int Texture = 0;
    public int GameID = 0;
    public String Name = "";
    public String ScoreloopID = "";
    public boolean Ready = false;

    public SetPlayerInfoRequest()
    {
        super();
    }

    /**
     * The parameter order (game, name, texture, id, ready) differs from the field declaration
     * order. Callers must match arguments by position, so swapping the two int-like or the two
     * string arguments would compile silently.
     */
    public SetPlayerInfoRequest(
        int gameId,
        String playerName,
        int playerTexture,
        String scoreloopId,
        boolean ready
        )
    {
        super();
        Texture = playerTexture;
        GameID = gameId;
        Name = playerName;
        ScoreloopID = scoreloopId;
        Ready = ready;
    }
}
