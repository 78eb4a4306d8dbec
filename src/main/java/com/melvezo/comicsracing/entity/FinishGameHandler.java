/*
 * Turns the server's reply to a finish-game request into error state on the shared RaceSession. A
 * failed reply passes its ErrorMessage to setError, a null reply calls setError(null), and a
 * successful reply changes nothing.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.FinishGameResponse;

class FinishGameHandler implements ResponseCallback {

	final RaceSession game;
	
	FinishGameHandler(RaceSession game)
	{
		this.game = game;
	}
	
	public void onFinishGame(FinishGameResponse response)
	{
		if (response != null)
		{
			if (!response.Success)
			{
				game.setError(response.ErrorMessage);
			}
		}
		else
		{
			// A missing reply still counts as an error, but with no message to show.
			game.setError(null);
		}
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		onFinishGame((FinishGameResponse)response);
	}

}
