/*
 * Forwards a click on the ready button to LobbyScreen.onReadyClicked, which locks the car and
 * sends the ready state.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class ReadyClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	ReadyClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		screen.onReadyClicked();
	}
}
