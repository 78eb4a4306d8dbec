/*
 * Turns the server's reply to a move request into error state on the shared RaceSession. A failed
 * reply passes its ErrorMessage to setError, a null reply calls setError(null), and success
 * changes nothing.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.MoveResponse;

class MoveHandler implements ResponseCallback {

	final RaceSession game;
	
	MoveHandler(RaceSession game)
	{
		this.game = game;
	}
	
	public void onMove(MoveResponse response)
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
			game.setError(null);
		}
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		onMove((MoveResponse)response);
	}

}
