/*
 * Listener on the multiplayer back button that, on each notice, asks the menu's activity directly
 * for an update.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackClickListener2 implements NoticeListener
{
	final MultiplayerMenu screen;
	BackClickListener2(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e)
	{
		screen.activity.requestUpdate();
	}
}
