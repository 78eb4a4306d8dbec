/*
 * Forwards a click on the unready button to LobbyScreen.onUnreadyClicked, which unlocks the car
 * and sends the state.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class UnreadyClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	UnreadyClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		screen.onUnreadyClicked();
	}
}
