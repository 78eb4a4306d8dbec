/*
 * Handles the reply to closing a multiplayer session by marking the shared MultiplayerScreen as no
 * longer registered, without reading the response.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.CloseSessionResponse;

class CloseSessionHandler implements ResponseCallback<CloseSessionResponse>
{
	final MultiplayerScreen screen;

	CloseSessionHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onResponse(final CloseSessionResponse response)
	{
		this.screen.registered = false;
	}
}
