/*
 * Join result listing current players, the player count and the track.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class JoinGameResponse extends BaseResponse
{
    public PlayerInfo[] Players;
    public int PlayerCount;
    public int TrackID;
}
