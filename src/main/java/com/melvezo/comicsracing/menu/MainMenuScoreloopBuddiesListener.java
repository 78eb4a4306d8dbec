/*
 * Sends a click on the main menu's buddies button to openBuddies, which launches Scoreloop's
 * buddies activity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MainMenuScoreloopBuddiesListener implements NoticeListener
{
	final MainMenuScreen owner;
	
	MainMenuScoreloopBuddiesListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.openBuddies();
	}
}
