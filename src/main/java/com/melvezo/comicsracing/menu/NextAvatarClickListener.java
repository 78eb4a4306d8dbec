/*
 * Forwards a click on the next-car arrow to LobbyScreen.nextAvatar, which slides in the following
 * owned car.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextAvatarClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	NextAvatarClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		screen.nextAvatar();
	}
}
