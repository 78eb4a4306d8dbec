/*
 * Builds a FrameAnimation from FrameSpecs by loading a texture for each spec through the scene
 * manager, plus a background texture when loopIndex is positive. The spec texture values, and
 * loopIndex, are kept in textureIds, and release passes them to deleteTexture.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class FrameAnimationTemplate extends AnimationTemplate {

	private FrameSpec[] frameSpecs;
	private int loopIndex;
	
	private int[] textureIds;
	private AppServices textureManager;
	
	public FrameAnimationTemplate(FrameSpec[] specs) {
		this.frameSpecs = specs;
		this.loopIndex = -1;
		this.textureManager = AppServices.getInstance();
	}
	
	public FrameAnimationTemplate(FrameSpec[] specs, int loopIndex) {
		this.frameSpecs = specs;
		this.loopIndex = loopIndex;
		this.textureManager = AppServices.getInstance();
	}
	
	@Override
	public Animation create() {
		Frame[] frames = new Frame[frameSpecs.length];
		
		// One extra slot holds loopIndex when a background is requested; the default -1, or 0,
		// adds no slot.
		textureIds = new int[frameSpecs.length + (loopIndex > 0 ? 1: 0)];
		
		for (int i = 0; i < frameSpecs.length; i++) {
			textureIds[i] = frameSpecs[i].texture; 
			// The specs' listeners are not passed on, so frames built here fire no per-frame
			// events.
			frames[i] = new Frame(
					frameSpecs[i].duration, 
					textureManager.sceneManager.createTexture(textureIds[i], true, true),
					frameSpecs[i].start, 
					frameSpecs[i].end, 
					frameSpecs[i].motion);
		}
		
		int loopTextureId = 0;
		if (loopIndex > 0) {
			textureIds[frameSpecs.length] = loopIndex;
			loopTextureId = textureManager.sceneManager.createTexture(loopIndex, false, false);
		}
		
		return loopIndex > 0 
			? new FrameAnimation(frames, loopTextureId)
			: new FrameAnimation(frames);
	}
	
	@Override
	public void release() {
		if (textureIds != null) {
			for (int i = 0; i < textureIds.length; i++) {
				textureManager.sceneManager.deleteTexture(textureIds[i]);
			}
		}
	}

}
