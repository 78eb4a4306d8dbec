/*
 * Notice listener that opens the friends view on the MultiplayerScreen it was built with, whatever
 * the event holds.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PauseHandler implements NoticeListener
{
	final MultiplayerScreen screen;

	PauseHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onNotice(final NoticeEvent event)
	{
		this.screen.openFriends();
	}
}
