/*
 * Routes a click on the player-count down arrow to decrementPlayerCount, which cycles 4, 3, 2,
 * then back to 4.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PlayerCountDownClick implements NoticeListener
{
	final MultiplayerMenu screen;
	PlayerCountDownClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.decrementPlayerCount(); }
}
