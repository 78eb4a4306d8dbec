/*
 * Notice listener for the Next button that starts the game search by calling the menu's
 * finishActivity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class FindGameListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	FindGameListener( MultiplayerMenu2 menu_ ) {
		menu = menu_;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		menu.finishActivity();
	}
}
