/*
 * Shows the player-count arrows and label again when the source toggle is cleared, and hides them
 * while it is checked.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.widgets.ToggleButton;

class AnyPlayerToggleListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	AnyPlayerToggleListener(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		ToggleButton tb = (ToggleButton)event.getSource();
		menu.setPlayerCountControlsHidden(tb.checked);
	}
}
