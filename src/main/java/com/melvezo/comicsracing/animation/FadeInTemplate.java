/*
 * Creates a new FadeIn with the stored duration on every call; it holds no resources, so release
 * does nothing.
 */
package com.melvezo.comicsracing.animation;

public class FadeInTemplate extends AnimationTemplate {
	
	private float duration;
	
	public FadeInTemplate(float duration) {
		this.duration = duration;
	}
	
	@Override
	public Animation create() {
		return new FadeIn(duration);
	}
	
	@Override
	public void release() {
	}
	
}
