/*
 * Handles the registration reply. It always hides the init label and marks the screen registered,
 * stores the auth token on success, and on failure pops the screen, after a toast unless the error
 * code is silent.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.ResponseCallback;
import com.melvezo.comicsracing.infrastructure.responses.RegisterUserResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class RegisterUserHandler implements ResponseCallback<RegisterUserResponse>
{
	final MultiplayerScreen screen;

	RegisterUserHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onResponse(final RegisterUserResponse response)
	{
		this.screen.initLabel.visible = false;
		// Set on both success and failure, ahead of the outcome check.
		this.screen.registered = true;
		if (response.Success)
		{
			this.screen.app.profile.setAuthToken(response.AuthToken);
		}
		else
		{
			// Cancelled requests pop the screen silently; only other errors show a toast with the
			// localized message.
			if (!ErrorCodes.isSilent(response.ErrorCode))
			{
				MultiplayerScreen.showToast(StringResources.getLocalized(response.ErrorMessage));
			}
			this.screen.activity.requestPop();
		}
	}
}
