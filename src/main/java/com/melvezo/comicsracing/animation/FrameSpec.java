/*
 * Describes one frame for FrameAnimationTemplate: duration, texture value, start and end points,
 * and motion. The listener is stored here, but the template shown does not copy it into the Frame
 * it builds.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.math.Vector2D;

public class FrameSpec {
	
	public float duration;
	
	public int texture;
	
	public Vector2D start;
	public Vector2D end;
	
	public SlideDirection motion;
	
	public AnimationListener listener;
	
	public FrameSpec(float duration, int texture, Vector2D start, Vector2D end, SlideDirection motion) {
		this(duration, texture, start, end, motion, null);
	}
	
	public FrameSpec(float duration, int texture, Vector2D start, Vector2D end, SlideDirection motion, AnimationListener listener) {
		this.duration = duration;
		this.texture = texture;
		this.start = start;
		this.end = end;
		this.motion = motion;
		this.listener = listener;
	}
}
