/*
 * Runs once the inventory's friend list has loaded. For each filled slot whose player ID is among
 * the inventory's keys, it hides the add-friend button and clears the name button's tag.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.EntriesCallback;

import java.util.Arrays;

class FriendListLoadedListener implements EntriesCallback {
	
	final LobbyScreen screen;
	
	FriendListLoadedListener(LobbyScreen screen) { this.screen = screen; }
	
	@Override
	public void onEntriesLoaded() {
		for (int i=0; i<screen.maxPlayers; i++) {				
			// The length check skips slots beyond the current player list, which have no player to
			// compare.
			if (
					i < this.screen.remotePlayers.length && 
					Arrays.asList(this.screen.app.inventory.getKeys())
					.contains(this.screen.remotePlayers[i].ScoreloopID)) {
				this.screen.friendButtons[i].visible = false;
				this.screen.playerButtons[i].tag = null;
			}
		}			
	}
}
