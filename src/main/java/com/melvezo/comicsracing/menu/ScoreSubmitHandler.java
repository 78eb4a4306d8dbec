/*
 * Once a rank load reports back, asks the MultiplayerScreen to register the user; the User passed
 * in is not read.
 */
package com.melvezo.comicsracing.menu;

import com.scoreloop.client.android.core.config.User;
import com.melvezo.comicsracing.infrastructure.scoreloop.RankCallback;

class ScoreSubmitHandler implements RankCallback
{
	final MultiplayerScreen screen;

	ScoreSubmitHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onRankLoaded(final User user)
	{
		this.screen.registerUser();
	}
}
