/*
 * One friend's entry: a Status code, ScoreloopID, join flag, track and game.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class FriendStatus
{
    public int Status;
    public String ScoreloopID;
    public boolean CanJoin;
    public int TrackID;
    public int GameID;
}
