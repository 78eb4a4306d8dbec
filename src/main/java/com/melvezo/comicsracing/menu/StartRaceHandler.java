/*
 * On a notice, finishes the screen's activity at once if the inventory is authorized; otherwise it
 * starts authorization and lets StartRaceCallback finish the activity afterwards.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class StartRaceHandler implements NoticeListener
{
	final MultiplayerScreen screen;

	StartRaceHandler(final MultiplayerScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onNotice(final NoticeEvent event)
	{
		if (this.screen.app.inventory.isAuthorized())
			this.screen.finishActivity();
		else
			this.screen.app.inventory.authorize(new StartRaceCallback(this));
	}
}
