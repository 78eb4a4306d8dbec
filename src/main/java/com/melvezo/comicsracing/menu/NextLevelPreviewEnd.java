/*
 * Attached to the incoming slide that nextLevel builds; when it fires, the menu rebuilds its
 * static preview frame and title.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class NextLevelPreviewEnd implements AnimationListener
{
	final MultiplayerMenu screen;
	NextLevelPreviewEnd(MultiplayerMenu activity) { screen = activity; }

	@Override
	public void onEvent(AnimationEvent e) { screen.refreshPreview(); }
}
