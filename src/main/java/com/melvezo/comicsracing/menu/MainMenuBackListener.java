/*
 * Sends a notice from the main menu's back button to goBack, which asks the screen's activity for
 * an update.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class MainMenuBackListener implements NoticeListener
{
	final MainMenuScreen owner;

	MainMenuBackListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.goBack();
	}
}
