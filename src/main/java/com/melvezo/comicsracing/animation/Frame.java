/*
 * Mutable playback state for one slide or fade frame of a FrameAnimation; reset derives the
 * position and a constant velocity from start, end, duration and motion.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.math.Vector2D;

public class Frame {
	public float duration;
	
	public int texture;
	
	public Vector2D start;
	public Vector2D end;
	public Vector2D position;
	public Vector2D velocity;
	
	public float elapsed;
	
	public SlideDirection motion;
	
	public AnimationListener listener;
	
	public Frame(float duration, int texture, Vector2D start, Vector2D end, SlideDirection motion) {
		this(duration, texture, start, end, motion, null);
	}
	
	public Frame(float duration, int texture, Vector2D start, Vector2D end, SlideDirection motion, AnimationListener listener) {
		this.duration = duration;
		this.texture = texture;
		this.start = start;
		this.end = end;
		this.motion = motion;
		this.listener = listener;
		
		reset();
	}
	
	public void reset() {
		
		// Speed is the start-to-end distance divided by duration, but the direction comes only
		// from motion, not from end minus start. Example: start (0,0), end (3,4) and duration 2
		// give distance 5 and speed 2.5, so Left yields velocity (-2.5, 0).
		float dist = Vector2D.sub(end, start).Magnitude();
		float speed = dist / duration;
		
		// This is a copy, so advancing position never changes start.
		position = new Vector2D(start);
		elapsed = 0.0f;
		
		switch (motion) {
			case Left:
				velocity = new Vector2D(-speed, 0.0f);
				break;
			case Top:
				velocity = new Vector2D(0.0f, speed);
				break;
			case Right:
				velocity = new Vector2D(speed, 0.0f);
				break;
			case Bottom:
				velocity = new Vector2D(0.0f, -speed);
				break;
			case None:
				velocity = Vector2D.Zero;
				break;
			case Alpha:
				// x grows from 0 to 1 over the frame and is used as the alpha value
				velocity = new Vector2D(1.0f / duration, 0.0f);
				break;
		}
	}
}
