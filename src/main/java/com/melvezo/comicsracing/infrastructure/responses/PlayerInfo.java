/*
 * Lobby player entry holding a texture index, name, ScoreloopID and ready flag.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class PlayerInfo
{
    public int Texture;
    public String Name;
    public String ScoreloopID;
    public boolean Ready;
}
