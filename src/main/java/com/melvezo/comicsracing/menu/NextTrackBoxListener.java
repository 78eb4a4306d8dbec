/*
 * Attached to the incoming box of a next-track change; its event makes the menu rebuild the static
 * preview and name label.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class NextTrackBoxListener implements AnimationListener {
	final MultiplayerMenu2 menu;

	NextTrackBoxListener(MultiplayerMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public void onEvent(AnimationEvent event) {
		menu.updatePreview();
	}
}
