/*
 * Callback interface that animations call with an AnimationEvent.
 */
package com.melvezo.comicsracing.animation;

import java.util.EventListener;

public interface AnimationListener extends EventListener {
    void onEvent(AnimationEvent e);
}
