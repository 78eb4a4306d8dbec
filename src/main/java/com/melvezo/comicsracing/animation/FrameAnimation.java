/*
 * Plays an array of Frames one after another; each frame slides its texture along its velocity or
 * fades in, and every frame reached so far stays on screen. update advances only the current
 * frame. When that frame's time runs out, update fires the frame's own listener and moves to the
 * next frame; after the last frame it fires the animation's listener instead. render can first
 * draw a full-screen background texture, then draws frames 0 through frameIndex in order with
 * blending, so later frames layer over earlier ones. reset rewinds the index and every frame.
 */
package com.melvezo.comicsracing.animation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;

public class FrameAnimation extends Animation {

	private Frame[] frames;
	/**
	 * Index of the frame that is currently advancing; it stays at the last frame once the
	 * animation has finished.
	 */
	private int frameIndex;
	
	/**
	 * Background texture drawn under the frames; the one-argument constructor sets it to -1, and
	 * only values above 0 are drawn.
	 */
	private int textureId;
	
	public FrameAnimation(Frame[] frames) {
		this.frames = frames;
		textureId = -1;
	}
	
	public FrameAnimation(Frame[] frames, int textureId) {
		this.frames = frames;
		this.textureId = textureId;
	}
	
	@Override
	public void update(float deltaTime) {
		
		if (active && !finished) {
			frames[frameIndex].elapsed += deltaTime;
			
			if (frames[frameIndex].elapsed >= frames[frameIndex].duration) {

				// Snapping to the exact end keeps the overshoot of the last tick from leaving the
				// frame past its target; for Alpha frames, x becomes 1, which means fully opaque.
				frames[frameIndex].position = new Vector2D(frames[frameIndex].end);
				if (frames[frameIndex].motion == SlideDirection.Alpha) {
					frames[frameIndex].position.x = 1.0f;
				}
				
				if (frames[frameIndex].listener != null) {
					frames[frameIndex].listener.onEvent(new AnimationEvent(this));
				}
				
				if (frameIndex == frames.length - 1) {
					finished = true;
					
					if (listener != null) {
						listener.onEvent(new AnimationEvent(this));
					}
				}
				else {
					frameIndex++;
				}
			}
			
			// This step applies the full deltaTime to the newly current frame, whose elapsed was
			// not advanced on this tick; the time by which the previous frame overran is not
			// carried over.
			if (!finished) {
				frames[frameIndex].position.Add(Vector2D.mul(frames[frameIndex].velocity, deltaTime));
			}
		}
	}
	
	@Override
	public void render(Sprite sprite) {
		if (active) {	
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        
			ShaderPrograms.shaderProgram5.use();
			
			if (textureId > 0) {
				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		        Matrix.setIdentityM(Matrices.viewMatrix, 0);
		        Matrix.scaleM(Matrices.projectionMatrix, 0, sprite.getAlpha(), sprite.getX(), 1.0f);
		        Matrix.multiplyMM(Matrices.viewMatrix, 0, sprite.getVertices(), 0, Matrices.projectionMatrix, 0);
		        			        
		        ShaderPrograms.shaderProgram5.setUniform("sampler", textureId);
		        ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
		        ShaderPrograms.shaderProgram5.setUniform("alpha", 1.0f);
		        ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
		        GameRenderer.plainQuad.draw();		        
			}
			
			for (int i = 0; i <= frameIndex; i++) {
				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		        Matrix.setIdentityM(Matrices.viewMatrix, 0);
		        
		        Vector2D position = frames[i].position;
		        float alpha = 1.0f;
		        
		        // Alpha frames stay at their end position; position.x carries the fade amount
		        if (frames[i].motion == SlideDirection.Alpha) {
		        	position = frames[i].end;
		        	alpha = frames[i].position.x;
		        }
		        
		        Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0.0f);
		        Matrix.scaleM(Matrices.projectionMatrix, 0, sprite.getAlpha(), sprite.getX(), 1.0f);
		        Matrix.multiplyMM(Matrices.viewMatrix, 0, sprite.getVertices(), 0, Matrices.projectionMatrix, 0);
		        
		        ShaderPrograms.shaderProgram5.setUniform("sampler", frames[i].texture);
		        ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
		        ShaderPrograms.shaderProgram5.setUniform("alpha", alpha);
		        ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
		        GameRenderer.plainQuad.draw();
			}
			
			ShaderPrograms.shaderProgram5.unuse();
		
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
