/*
 * Request for creating a game. The no-argument constructor leaves PlayerCount and Track at 0 and
 * AvailableForAutofind true. The other constructor sets all three fields, but neither one sets
 * AuthToken or ID.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class CreateGameRequest extends BaseRequest
{
    public int PlayerCount = 0;
    public int Track = 0;
    public boolean AvailableForAutofind = true;

    public CreateGameRequest()
    {
        super();
    }

    /**
     * The trackId argument is stored in the Track field.
     */
    public CreateGameRequest(
        int playerCount,
        int trackId,
        boolean availableForAutofind
        )
    {
        super();
        PlayerCount = playerCount;
        Track = trackId;
        AvailableForAutofind = availableForAutofind;
    }
}
