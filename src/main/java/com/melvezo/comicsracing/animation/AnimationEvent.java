/*
 * Event passed to an AnimationListener, carrying only the animation that raised it as its source.
 */
package com.melvezo.comicsracing.animation;

import java.util.EventObject;

public class AnimationEvent extends EventObject {
    
	private static final long serialVersionUID = 963271355251158038L;

	public AnimationEvent(Object source) {
        super(source);
    }
}
