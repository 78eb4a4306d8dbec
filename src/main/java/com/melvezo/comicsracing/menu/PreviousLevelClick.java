/*
 * Routes a click on the previous-level arrow to previousLevel, which slides the earlier unlocked
 * level into view.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousLevelClick implements NoticeListener
{
	final MultiplayerMenu screen;
	PreviousLevelClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.previousLevel(); }
}
