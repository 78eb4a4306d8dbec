/*
 * Draws a timed notice panel with an icon and one line of text, driven by a four-phase state
 * machine that updateAndDraw advances once per frame. show starts the cycle: ShowAnimation for
 * SLIDE_TIME, Show for SHOW_TIME, HideAnimation for SLIDE_TIME, then Hide, with elapsed reset at
 * each change. position is created on the first visible frame and only moved after that, so later
 * shows slide back from where the last hide left the panel. Drawing overwrites the shared arrays
 * in Matrices, and blending and the shader are switched off again at the end.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

public class SlideNotice {
	private static final float WIDTH = 400f;
	private static final float HEIGHT = 50f;
	private Vector2D position;
	private int textureId;
	private String text;
	
	private static final float SLIDE_TIME = 0.4f;
	private static final float SHOW_TIME = 1.5f;
	
	/**
	 * Seconds spent in the current state; every state change resets it.
	 */
	private float elapsed;
	private static final Vector2D ICON_SIZE = new Vector2D(32, 32);
	private static final Vector2D LEFT_PAD_SIZE = new Vector2D(24, 11);
	private static final Vector2D TEXT_OFFSET = new Vector2D(64, 15);
	
	/**
	 * Starts in Hide, so isHidden is true and nothing is drawn until show is called.
	 */
	private NoticeState state = NoticeState.Hide;
	
	/**
	 * Leaves position untouched, so a repeated show begins from where the last HideAnimation
	 * stopped.
	 */
	public void show() {
		state = NoticeState.ShowAnimation;
		elapsed = 0;
	}
	
	public void setMessage(int aIconTexture, String aText) {
		// the notice always shows the same icon texture
		textureId = Textures.achievementUnlocked;
		text = aText;
	}
	
	public void updateAndDraw(Sprite camera, float delta) {
		elapsed += delta;
		
		// These camera values serve as the screen extent for centring the panel, icon and text.
		float width = camera.getAlpha();
		float height = camera.getX();
		
		switch (state) {
			case ShowAnimation:
				if (position == null) {
					// On the very first frame the panel is placed straight at its resting y, so
					// the first show does not visibly slide, and this frame does not test
					// SLIDE_TIME.
					position = new Vector2D(0.5f * width, height - 25f);
				} else {
					// y falls by 125 units per second and is clamped at height - 25. After a hide
					// it starts about 125 × 0.4 = 50 units higher, one panel HEIGHT, so the slide
					// fills SLIDE_TIME.
					position.Add(new Vector2D(0f, -125f*delta));
					if (position.y <= height - 25f) {
						position.y = height - 25f;
					}
					if (elapsed >= SLIDE_TIME) {
						elapsed = 0f;
						state = NoticeState.Show;					
					}
				}
				break;
				
			case Show:				
				if (elapsed >= SHOW_TIME) {
					state = NoticeState.HideAnimation;
					elapsed = 0;
				}
				break;
				
			case HideAnimation:
				// y rises by 125 units per second with no clamp, about 50 units over SLIDE_TIME,
				// and position keeps that value for the next show.
				position.Add(new Vector2D(0f, 125f*delta));
				if (elapsed >= SLIDE_TIME) {
					elapsed = 0f;
					state = NoticeState.Hide;					
				}
				break;
			case Hide:
				// Returns before any GL call, so a hidden notice draws nothing.
				return;				
		}
		
	    // Standard alpha blending for the panel and icon; it is switched off again at the end of
	    // the method.
	    GLES20.glEnable(GL10.GL_BLEND);					      
        GLES20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        ShaderPrograms.shaderProgram2.use();      
        
        // projectionMatrix serves as scratch space for the model transform: identity, then a
        // translate to position, then a scale to WIDTH x HEIGHT, so each vertex is scaled before
        // it is moved. The panel's x is position.x, fixed from width at the first show.
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 
        				  0, 
        				  position.x, 
        				  position.y, 
        				  0);
        Matrix.scaleM(Matrices.projectionMatrix, 
        			  0, 
        			  WIDTH, 
        			  HEIGHT, 
        			  1);
        Matrix.multiplyMM(Matrices.modelMatrix, 
        				  0, 
        				  camera.getVertices(), 
        				  0, 
        				  camera.getTexCoords(), 
        				  0);
        // Sprite projection times view times model gives the final matrix passed to the shader as
        // "projection".
        Matrix.multiplyMM(Matrices.viewMatrix, 
        				  0,
        				  Matrices.modelMatrix,
        				  0,
        				  Matrices.projectionMatrix,
        				  0);        
        
        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
        ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.achievementBackground);        
        
        GameRenderer.centeredQuad.draw();
        
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        // Icon centre x is the panel's left edge plus the pad plus half the icon: for width 800 it
        // is 200 + 24 + 16 = 240, and it sits 3 units from the panel's y.
        Matrix.translateM(Matrices.projectionMatrix, 
        				  0, 
        				  (width - WIDTH) * 0.5f + LEFT_PAD_SIZE.x + ICON_SIZE.x*0.5f, 
        				  position.y + 3f, 
        				  0);
        Matrix.scaleM(Matrices.projectionMatrix, 
        			  0, 
        			  ICON_SIZE.x, 
        			  ICON_SIZE.y, 
        			  1);
        Matrix.multiplyMM(Matrices.modelMatrix, 
        				  0, 
        				  camera.getVertices(), 
        				  0, 
        				  camera.getTexCoords(), 
        				  0);
        Matrix.multiplyMM(Matrices.viewMatrix, 
        				  0,
        				  Matrices.modelMatrix,
        				  0,
        				  Matrices.projectionMatrix,
        				  0);        
        
        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
        // textureId and text are whatever setMessage stored, so setMessage has to run before the
        // first visible frame.
        ShaderPrograms.shaderProgram2.setUniform("sampler", textureId);        
        
        GameRenderer.centeredQuad.draw();  
        
        // Text starts 64 units from the panel's left edge, so x = 264 for width 800, and 10 below
        // the panel's y, aligned left.
        ScreenHolder.current.drawText(text, 
        					   0.4f, 
        					   new Vector2D((width - WIDTH) * 0.5f + TEXT_OFFSET.x, position.y - 10f),
        					   camera,
        					   Colors.blue, 
        					   HAlign.Left);       
        
        ShaderPrograms.shaderProgram2.unuse();
      
    	GLES20.glDisable(GL10.GL_BLEND);	
	}
	
	/**
	 * Also true before the first show, since the state starts as Hide.
	 */
	public boolean isHidden() {
		return state == NoticeState.Hide;
	}
}
