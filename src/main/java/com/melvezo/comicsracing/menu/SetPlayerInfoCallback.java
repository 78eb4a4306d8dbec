/*
 * Handles the reply to each player-info update that LobbyScreen sends when the car or the ready
 * state changes. onResponse casts the reply and passes it to onSetPlayerInfo.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.SetPlayerInfoResponse;
import com.melvezo.comicsracing.matrix.StringResources;

/**
 * Shows a toast only for failures that are not silent (cancelled); success and silent errors show
 * nothing.
 */
class SetPlayerInfoCallback implements ResponseCallback {		
	final LobbyScreen screen;
	
	SetPlayerInfoCallback(LobbyScreen screen) {
		this.screen = screen;
	}		
	
	public void onSetPlayerInfo(SetPlayerInfoResponse setPlayerInfoResponse) {
		
		if (!setPlayerInfoResponse.Success &&  
			!ErrorCodes.isSilent(setPlayerInfoResponse.ErrorCode)) {		
					
			// The server's ErrorMessage goes through StringResources.getLocalized before it is
			// shown.
			LobbyScreen.showToast(StringResources.getLocalized(setPlayerInfoResponse.ErrorMessage));
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		// A response of any other type would throw ClassCastException here.
		onSetPlayerInfo((SetPlayerInfoResponse)response);
	}
}
