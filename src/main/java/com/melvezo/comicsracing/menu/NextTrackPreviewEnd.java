/*
 * Attached to the incoming slide that nextTrack builds; when it fires, the menu restores its
 * static preview frame and title label.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class NextTrackPreviewEnd implements AnimationListener
{
	final MultiplayerMenu screen;
	NextTrackPreviewEnd(MultiplayerMenu activity) { screen = activity; }

	@Override
	public void onEvent(AnimationEvent e) { screen.refreshPreview(); }
}
