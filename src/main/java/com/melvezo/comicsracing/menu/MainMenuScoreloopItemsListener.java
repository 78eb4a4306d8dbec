/*
 * Sends a click on the main menu's items button to openGameItems, which launches Scoreloop's game
 * items activity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MainMenuScoreloopItemsListener implements NoticeListener
{
	final MainMenuScreen owner;

	MainMenuScoreloopItemsListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.openGameItems();
	}
}
