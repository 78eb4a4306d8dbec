/*
 * Rebuilds the centre preview, labels and lock display through refreshTrackInfo when the incoming
 * slide animation started by showPrevious reports an event.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class BackwardPreviewListener implements AnimationListener {

    final TrackSelectScreen2 screen;

    BackwardPreviewListener(TrackSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(AnimationEvent event) {
        screen.refreshTrackInfo();
    }
}
