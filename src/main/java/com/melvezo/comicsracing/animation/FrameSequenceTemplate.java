/*
 * Builds a FrameSequence by copying each spec SpriteFrame into a new one with a loaded texture.
 * The new frames share the specs' position and scale vectors, and the frame listener is passed
 * through. release deletes textures by the spec texture values recorded in the latest create call.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class FrameSequenceTemplate extends AnimationTemplate {

	private SpriteFrame[] specs;
	private FrameListener listener;

	private int[] textureIds;
	private AppServices textureManager;
	
	public FrameSequenceTemplate(SpriteFrame[] specs, FrameListener listener) {
		this.specs = specs;
		this.textureManager = AppServices.getInstance();
		this.listener = listener;
	}
	
	@Override
	public Animation create() {
		SpriteFrame[] frames = new SpriteFrame[specs.length];
		textureIds = new int[specs.length];
		
		for (int i = 0; i < specs.length; i++) {
			textureIds[i] = specs[i].texture; 
			frames[i] = new SpriteFrame(
					specs[i].duration, 
					textureManager.sceneManager.createTexture(textureIds[i], true, true),
					specs[i].position, 
					specs[i].scale);
		}
		
		return new FrameSequence(frames, listener);
	}

	@Override
	public void release() {
		for (int i = 0; i < textureIds.length; i++) {
			textureManager.sceneManager.deleteTexture(textureIds[i]);
		}
	}
}
