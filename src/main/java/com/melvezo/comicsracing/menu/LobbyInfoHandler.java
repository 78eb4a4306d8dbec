/*
 * Handles lobby info responses for a LobbyScreen. On success it passes the remote players to the
 * screen, records the update time and fills the tracker's slot array, then either polls again or
 * reports the ready game. On failure it shows a localized toast unless the error code is silent.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetLobbyInfoResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class LobbyInfoHandler implements ResponseCallback {

	final LobbyScreen owner;
		
	LobbyInfoHandler(LobbyScreen owner) {
		this.owner = owner;
	}
	
	public void handleLobbyInfo(GetLobbyInfoResponse result) {
		
		if (result.Success) {
			owner.setRemotePlayers(result.Players);
			owner.app.tracker.updateTime = result.UpdateTime;
			
			// The array is reused when its length already matches PlayerCount. Example:
			// PlayerCount 4 with two players gives slots [tex0, tex1, -2, -2].
			if (owner.app.tracker.slots == null || owner.app.tracker.slots.length != result.PlayerCount) {
				owner.app.tracker.slots = new int[result.PlayerCount];
			}
			
			for (int i = 0; i < result.Players.length; i++) {
				owner.app.tracker.slots[i] = result.Players[i].Texture;
			}
			
			// Slots not yet taken by a player
			for (int i = result.Players.length; i < result.PlayerCount; i++) {
				owner.app.tracker.slots[i] = -2;
			}
			
			if (!result.GameReady) {
				owner.refreshLobby();
			}
			else {
				owner.onLobbyInfoReceived(result);				
			}
		}
		else {
			// Silent (cancelled) errors are dropped without a message, and no refresh is issued after a
			// failure.
			if (!ErrorCodes.isSilent(result.ErrorCode)) {
				LobbyScreen.showToast(StringResources.getLocalized(result.ErrorMessage));
			}
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		// The cast assumes this callback is registered only for lobby info requests.
		handleLobbyInfo((GetLobbyInfoResponse)response);
	}
}
