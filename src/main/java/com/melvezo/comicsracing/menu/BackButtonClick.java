/*
 * Click listener for the multiplayer back button; each notice calls the menu's finishActivity,
 * which asks the activity for an update.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackButtonClick implements NoticeListener
{
	final MultiplayerMenu screen;
	BackButtonClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.finishActivity(); }
}
