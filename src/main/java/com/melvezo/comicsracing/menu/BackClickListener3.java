/*
 * Forwards a click on the lobby's back button to LobbyScreen.onBackClicked, which cancels pending
 * requests and then goes back.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackClickListener3 implements NoticeListener {
	
	final LobbyScreen screen;

	BackClickListener3(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		screen.onBackClicked();
	}
}
