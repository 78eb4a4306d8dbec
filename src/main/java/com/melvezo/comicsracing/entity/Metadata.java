package com.melvezo.comicsracing.entity;

/**
 * One row of the friends list: the friend's avatar, name, track and status, and the game a join
 * button leads to.
 */
public class Metadata {

	public String playerName;
	public String trackName;
	public String statusText;
	public int avatarTexture;
	public boolean canJoin;
	
	public int gameId;
	
	
}
