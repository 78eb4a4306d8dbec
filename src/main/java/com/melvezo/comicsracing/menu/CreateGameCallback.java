package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.CreateGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

/**
 * Handles the create-game reply. On success it joins the new game at once; on failure it hides the
 * progress text.
 */
class CreateGameCallback implements ResponseCallback
{
	final MultiplayerMenu screen;
	CreateGameCallback(MultiplayerMenu activity) { screen = activity; }

	public void onCreateGameResponse(CreateGameResponse res)
	{
		if (res.Success)
		{
			// store the new game and move on to joining it.
			screen.app.tracker.gameId = res.GameID;
			// The player index is reset to -1 until the join reply comes back.
			screen.app.tracker.localIndex = -1;
			screen.joinGame();
		}
		else
		{
			// a cancelled request shows no message.
			if (!ErrorCodes.isSilent(res.ErrorCode))
				MultiplayerMenu.showToast(StringResources.getLocalized(res.ErrorMessage));
			screen.progressIndicator.visible = false;
		}
	}

	@Override
	public void onResponse(BaseResponse response)
	{
		this.onCreateGameResponse((CreateGameResponse)response);
	}
}
