/*
 * Calls the menu's previousTrack on each notice; buildLayout attaches it to the arrow field named
 * nextLevelArrow, below the preview.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousTrackButtonListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	PreviousTrackButtonListener(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		menu.previousTrack();
	}
}
