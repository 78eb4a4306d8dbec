/*
 * Request for finding a game by player count and track. Both fields stay 0 unless the second
 * constructor sets them.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class FindGameRequest extends BaseRequest
{
    public int PlayerCount = 0;
    public int Track = 0;

    public FindGameRequest()
    {
        super();
    }

    /**
     * AuthToken and ID are not set here, so the caller must assign them.
     */
    public FindGameRequest(
        int playerCount,
        int trackId
        )
    {
        super();
        PlayerCount = playerCount;
        Track = trackId;
    }
}
