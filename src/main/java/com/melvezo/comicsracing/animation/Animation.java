/*
 * Base for timed animations: start sets active and clears finished, subclasses advance in update
 * and draw in render, and stop clears only active.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.render.Sprite;

public abstract class Animation {

	protected boolean active;	
	protected boolean finished;
	
	public boolean visible;
	
	public AnimationListener listener;
	
	public void start() {
		active = true;
		finished = false;
	}
	
	public abstract void update(float deltaTime);
	public abstract void render(Sprite sprite);
	
	public void stop() {
		active = false;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void reset() {}
}
