/*
 * Animation listener attached to the incoming preview in showNextTrack; its event makes the screen
 * rebuild the selector frame and title for the new track.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class ReselectNextListener implements AnimationListener {
    final TrackSelectScreen screen;

    ReselectNextListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onEvent(AnimationEvent event) {
        this.screen.buildSelector();
    }
}
