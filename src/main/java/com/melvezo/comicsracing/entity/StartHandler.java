/*
 * Handles the server's reply to a start request. On success it copies UpdateTime into the app's
 * tracker, marks the session active and requests the first status. A failed reply goes to
 * setError, and a null reply is ignored.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.StartResponse;

class StartHandler implements ResponseCallback {

	final RaceSession game;
	
	StartHandler(RaceSession game)
	{
		this.game = game;
	}
	
	public void onStart(StartResponse response)
	{
		if (response != null)
		{
			if (!response.Success)
			{
				game.setError(response.ErrorMessage);
			}
			else
			{
				game.app.tracker.updateTime = response.UpdateTime;
				// Set before requestStatus, so the session is already active when the status
				// request goes out.
				game.active = true;
				game.requestStatus();
			}
		}
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		onStart((StartResponse)response);
	}

}
