/*
 * Routes a click on the multiplayer next button to createGame, which starts the create-then-join
 * request chain.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CreateGameButtonClick implements NoticeListener
{
	final MultiplayerMenu screen;
	CreateGameButtonClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.createGame(); }
}
