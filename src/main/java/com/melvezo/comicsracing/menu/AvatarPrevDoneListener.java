/*
 * Fires when the incoming slide that prevAvatar starts has finished, and puts the static preview
 * of the newly chosen car back on the screen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class AvatarPrevDoneListener implements AnimationListener {
	
	final LobbyScreen screen;
	
	AvatarPrevDoneListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	
	@Override
	public void onEvent(AnimationEvent event) {
		screen.showCurrentAvatar();
	}
}
