/*
 * Hides the track and level arrows, level name and preview while the source toggle is checked, and
 * shows them when it is cleared.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.widgets.ToggleButton;

class AnyTrackToggleListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	AnyTrackToggleListener(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		ToggleButton tb = (ToggleButton)event.getSource();
		menu.setLevelControlsHidden(tb.checked);
	}
}
