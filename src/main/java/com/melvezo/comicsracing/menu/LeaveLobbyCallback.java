/*
 * Receives the reply to the leave-lobby request that LobbyScreen.onStop sends. onResponse casts
 * the reply to LeaveLobbyResponse and hands it to onLeaveLobby, which takes no further action.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.LeaveLobbyResponse;

class LeaveLobbyCallback implements ResponseCallback {
	
	final LobbyScreen screen;
	
	LeaveLobbyCallback(LobbyScreen screen) {
		this.screen = screen;
	}

	public void onLeaveLobby(LeaveLobbyResponse leaveLobbyResponse) {}

	@Override
	public void onResponse(BaseResponse response) {
		onLeaveLobby((LeaveLobbyResponse)response);
	}
	
}
