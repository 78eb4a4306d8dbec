/*
 * Forwards a click on the previous-car arrow to LobbyScreen.prevAvatar, which slides in the
 * preceding owned car.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PrevAvatarClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	PrevAvatarClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		screen.prevAvatar();
	}
}
