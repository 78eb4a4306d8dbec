/*
 * Shows SpriteFrames one at a time for their durations and keeps every earlier frame drawn beneath
 * the newer ones. update times only the current frame. When that frame expires, update advances
 * and tells listener2 the new index; on the last frame it sets finished and notifies the inherited
 * listener instead. render draws frames 0 through frameIndex with blending via shaderProgram2,
 * each translated and scaled by its own position and scale.
 */
package com.melvezo.comicsracing.animation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;

public class FrameSequence extends Animation {

	private SpriteFrame[] frames;
	private int frameIndex;

	/**
	 * Per-frame callback, separate from the inherited end-of-animation listener; it hears only
	 * about indices reached by advancing, never about frame 0.
	 */
	private FrameListener listener2;
	
	public FrameSequence(SpriteFrame[] frames, FrameListener listener) {
		this.frames = frames;
		this.listener2 = listener;
	}

	@Override
	public void update(float deltaTime) {
		if (active && !finished) {
			frames[frameIndex].elapsed += deltaTime;
			
			if (frames[frameIndex].elapsed >= frames[frameIndex].duration) {
				// The last frame is never advanced past, so frameIndex stays inside the array and
				// the final frame keeps rendering.
				if (frameIndex == frames.length - 1) {
					finished = true;
					
					if (listener != null) {
						listener.onEvent(new AnimationEvent(this));
					}
				}
				else {
					frameIndex++;
					
					if (listener2 != null) {
						listener2.onFrame(new FrameEvent(this, frameIndex));
					}
				}
			}
		}
	}

	@Override
	public void render(Sprite sprite) {
		if (active) {
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        
			ShaderPrograms.shaderProgram2.use();
			
			for (int i = 0; i <= frameIndex; i++) {
				
				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
				Matrix.setIdentityM(Matrices.viewMatrix, 0);
		        Matrix.translateM(Matrices.projectionMatrix, 0, frames[i].position.x, frames[i].position.y, 0.0f);
		        Matrix.scaleM(Matrices.projectionMatrix, 0, frames[i].scale.x, frames[i].scale.y, 1.0f);
		        Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
		        Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
		        
		        ShaderPrograms.shaderProgram2.setUniform("sampler", frames[i].texture);
		        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
		        GameRenderer.plainQuad.draw();
			}
			
			ShaderPrograms.shaderProgram2.unuse();
		
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}

	@Override
	public void reset() {
		frameIndex = 0;
		
		for (int i = 0; i < frames.length; i++) {
			frames[i].reset();
		}
	}

}
