/*
 * Attached to the incoming slide that previousTrack builds; when it fires, the menu restores its
 * static preview frame and title label.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class PreviousTrackPreviewEnd implements AnimationListener
{
	final MultiplayerMenu screen;
	PreviousTrackPreviewEnd(MultiplayerMenu activity) { screen = activity; }

	@Override
	public void onEvent(AnimationEvent e) { screen.refreshPreview(); }
}
