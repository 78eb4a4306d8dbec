/*
 * Notice listener that leaves the multiplayer menu by calling its goBack each time the attached
 * button fires.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class BackListener2 implements NoticeListener {
	final MultiplayerMenu2 menu;

	BackListener2( MultiplayerMenu2 menu_ ) {
		menu = menu_;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		menu.goBack();
	}
}
