/*
 * Notice listener that opens the profile view on its MultiplayerScreen, ignoring the event's
 * contents.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class ResumeHandler implements NoticeListener
{
	final MultiplayerScreen screen;

	ResumeHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onNotice(final NoticeEvent event)
	{
		this.screen.openProfile();
	}
}
