/*
 * Routes a click on the next-level arrow to nextLevel, which slides the following unlocked level
 * into view.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextLevelClick implements NoticeListener
{
	final MultiplayerMenu screen;
	NextLevelClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.nextLevel(); }
}
