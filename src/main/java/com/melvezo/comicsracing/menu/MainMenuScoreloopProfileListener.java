/*
 * Sends a click on the main menu's profile button to openProfile, which launches Scoreloop's
 * profile activity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MainMenuScoreloopProfileListener implements NoticeListener
{
	final MainMenuScreen owner;

	MainMenuScoreloopProfileListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.openProfile();
	}
}
