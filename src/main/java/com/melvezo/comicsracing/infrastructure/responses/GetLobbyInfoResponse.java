/*
 * Lobby snapshot: player infos, player count, a ready flag, update time and track.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class GetLobbyInfoResponse extends BaseResponse
{
    public PlayerInfo[] Players;
    public int PlayerCount;
    public boolean GameReady;
    public int UpdateTime;

    public int TrackID;
}
