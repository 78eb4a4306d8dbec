/*
 * Handles the reply to the join request that joinGame sends. On success it builds a lobby screen
 * from the reply's track id, player count and remote players, then fades the menu to it. On
 * failure it shows the localized error, unless the error code is silent.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class JoinGameCallback implements ResponseCallback
{
	final MultiplayerMenu screen;
	JoinGameCallback(MultiplayerMenu activity) { screen = activity; }

	public void onJoinGameResponse(JoinGameResponse res)
	{
		if (res.Success)
		{
			// waiting for your opponents!
			LobbyScreen lobbyScreen = new LobbyScreen(screen.activity);
			lobbyScreen.setLobby(res.TrackID, res.PlayerCount);
			lobbyScreen.setRemotePlayers(res.Players);
			screen.fadeTo(lobbyScreen);
		}
		else
		{
			// a cancelled request shows no message.
			if (!ErrorCodes.isSilent(res.ErrorCode))
				MultiplayerMenu.showToast(StringResources.getLocalized(res.ErrorMessage));			
		}

		// Runs on both branches, so the indicator shown since createGame is hidden whether the
		// join succeeded or failed.
		screen.progressIndicator.visible = false;		
	}

	@Override
	public void onResponse(BaseResponse response)
	{
		this.onJoinGameResponse((JoinGameResponse)response);
	}
}
