/*
 * Sends a click on the main menu's leaderboards button to openLeaderboards, which launches
 * Scoreloop's leaderboards activity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MainMenuScoreloopLeaderboardsListener implements NoticeListener
{
	final MainMenuScreen owner;

	MainMenuScoreloopLeaderboardsListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.openLeaderboards();
	}
}
