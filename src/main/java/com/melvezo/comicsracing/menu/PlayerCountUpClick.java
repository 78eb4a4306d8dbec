/*
 * Routes a click on the player-count up arrow to incrementPlayerCount, which cycles 2, 3, 4, then
 * back to 2.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PlayerCountUpClick implements NoticeListener
{
	final MultiplayerMenu screen;
	PlayerCountUpClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.incrementPlayerCount(); }
}
