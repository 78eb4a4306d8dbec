/*
 * Callback that FrameSequence calls each time it advances to a new frame.
 */
package com.melvezo.comicsracing.animation;

import java.util.EventListener;

public interface FrameListener extends EventListener {
    void onFrame(FrameEvent e);
}
