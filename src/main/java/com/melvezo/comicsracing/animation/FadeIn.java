/*
 * Full-screen black overlay whose alpha rises linearly from 0 to 1 over a fixed duration. update
 * adds up time, sets finished once and fires the listener. render draws a blended plain quad with
 * shaderProgram1 whenever the animation is active, even after it has finished, so the opaque
 * overlay stays on screen until stop is called.
 */
package com.melvezo.comicsracing.animation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;

public class FadeIn extends Animation {
	
	private static final float[] COLOR = Colors.blackFloats;
	
	private float elapsed;
	private float duration;
	
	public FadeIn(float duration) {		
		this.duration = duration;
		this.elapsed = 0.0f;
	}
	
	@Override
	public void update(float deltaTime) {
		
		if (active && !finished) {
	
			elapsed += deltaTime;
			
			if (elapsed >= duration) {
				finished = true;
				
				if (listener != null) {
					listener.onEvent(new AnimationEvent(this));
				}
			}
		}
	}
	
	@Override
	public void render(Sprite sprite) {
		
		if (active) {
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        
			ShaderPrograms.shaderProgram1.use();
		
	        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
	        Matrix.setIdentityM(Matrices.viewMatrix, 0);
	        Matrix.scaleM(Matrices.projectionMatrix, 0, sprite.getAlpha(), sprite.getX(), 1.0f);
	        Matrix.multiplyMM(Matrices.viewMatrix, 0, sprite.getVertices(), 0, Matrices.projectionMatrix, 0);
	        
	        ShaderPrograms.shaderProgram1.setUniform("projection", Matrices.viewMatrix);
	        ShaderPrograms.shaderProgram1.setUniform("color", COLOR);
	        // Example: duration 0.5 and elapsed 0.25 give alpha 0.5; the tick that finishes the
	        // fade can push elapsed past duration, so the value can exceed 1.
	        ShaderPrograms.shaderProgram1.setUniform("alpha", elapsed / duration);
	        GameRenderer.plainQuad.draw();
	        
	        ShaderPrograms.shaderProgram1.unuse();
        
            GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
	
	@Override
	public void reset() {
		// Only time is rewound; finished and active keep their values, so start must also be
		// called to replay the fade.
		this.elapsed = 0.0f;
	}
}
