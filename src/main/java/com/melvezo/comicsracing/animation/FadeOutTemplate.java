/*
 * Creates a new FadeOut with the stored duration on every call; it holds no resources, so release
 * does nothing.
 */
package com.melvezo.comicsracing.animation;

public class FadeOutTemplate extends AnimationTemplate {
	
	private float duration;
	
	public FadeOutTemplate(float duration) {
		this.duration = duration;
	}
	
	@Override
	public Animation create() {
		return new FadeOut(duration);
	}
	
	@Override
	public void release() {
	}
	
}
