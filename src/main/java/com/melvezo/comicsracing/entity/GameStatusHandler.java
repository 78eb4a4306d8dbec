/*
 * Passes a game-status reply to RaceSession.applyStatus, then clears requestPending so the session
 * may issue its next status request.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetGameStatusResponse;

class GameStatusHandler implements ResponseCallback {

	final RaceSession game;
	
	GameStatusHandler(RaceSession game)
	{
		this.game = game;
	}
	
	public void onGameStatus(GetGameStatusResponse response)
	{
		game.applyStatus(response);
		// Cleared only after applyStatus returns, so the flag stays set while the new status is
		// being applied.
		game.requestPending = false;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		onGameStatus((GetGameStatusResponse)response);
	}

}
