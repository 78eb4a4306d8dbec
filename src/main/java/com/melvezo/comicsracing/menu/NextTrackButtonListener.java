/*
 * Calls the menu's nextTrack on each notice; buildLayout attaches it to the arrow field named
 * previousLevelArrow, above the preview.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextTrackButtonListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	NextTrackButtonListener(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		menu.nextTrack();
	}
}
