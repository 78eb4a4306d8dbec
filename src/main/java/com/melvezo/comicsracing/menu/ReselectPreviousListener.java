/*
 * Animation listener that showPreviousTrack places on the incoming preview; its event rebuilds the
 * selector frame and title label for the track that is now current.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class ReselectPreviousListener implements AnimationListener {
    final TrackSelectScreen screen;

    ReselectPreviousListener(TrackSelectScreen trackSelectScreen) {
        this.screen = trackSelectScreen;
    }

    @Override
    public void onEvent(AnimationEvent event) {
        this.screen.buildSelector();
    }
}
