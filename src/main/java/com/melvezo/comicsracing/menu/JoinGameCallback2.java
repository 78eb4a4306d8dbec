/*
 * Handles the join-game reply. On success it builds a lobby screen from the reply's track id,
 * player count and remote players and fades the menu to it. On failure it toasts the localized
 * message unless the error code is silent.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class JoinGameCallback2 implements ResponseCallback {
	final MultiplayerMenu2 menu;

	JoinGameCallback2(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	public void handleJoinGame(JoinGameResponse response) {
		if (response.Success) {
			LobbyScreen screen = new LobbyScreen(menu.activity);
			screen.setLobby(response.TrackID, response.PlayerCount);
			screen.setRemotePlayers(response.Players);
			menu.fadeTo(screen);
		} else if (!ErrorCodes.isSilent(response.ErrorCode)) {
			MultiplayerMenu2.showToast(StringResources.getLocalized(response.ErrorMessage));
		}
		// Runs in both cases, so the dialog opened by joinGame is closed whatever the outcome.
		menu.progressDialog.visible = false;
	}

	@Override
	public void onResponse(BaseResponse response) {
		handleJoinGame((JoinGameResponse)response);
	}
}
