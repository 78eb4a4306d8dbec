/*
 * Factory that builds fresh Animation instances and frees the resources it gave them.
 */
package com.melvezo.comicsracing.animation;

public abstract class AnimationTemplate {
	public abstract Animation create();
	public abstract void release();
}
