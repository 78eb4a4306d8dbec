/*
 * Event that carries the source animation and the index of the frame that has just become current,
 * as raised by FrameSequence.
 */
package com.melvezo.comicsracing.animation;

import java.util.EventObject;

public class FrameEvent extends EventObject {

	private static final long serialVersionUID = 3267469581261003169L;

	public int frameIndex;
	
	public FrameEvent(Object source, int frameIndex) {
		super(source);
		this.frameIndex = frameIndex;
	}
}
