/*
 * A widget that fills the camera-sized area with the black menu background, drawn with a white
 * colour, and draws one string centred on it. It takes its size from the camera on every draw and
 * has no per-frame update. Drag and release always return true, and press returns true only while
 * the label is enabled.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

public class TextLabel extends Widget {
	
	/**
	 * The text, size and font are stored as given and read again on each draw; layer is 100.
	 */
	public TextLabel(String aText,
					 float aFontSize, 
					 Vector3D aFont) {
		text = aText;
		fontSize = aFontSize;
		font = aFont;
		layer = 100;
	}
	
	@Override
	public void update(float delta) {
	}
	
	@Override
	protected boolean onDrag(Vector2D lastPosition2, Vector2D dragDelta) {
		return true;
	}

	@Override
	protected boolean onPress(Vector2D aPosition) {		
		 return enabled;
	}

	@Override
	protected boolean onRelease(Vector2D lastPosition1, Vector2D dragDelta) {
		return true;
	}
	
	@Override
	protected void draw(Sprite camera) {
		// Overwrites the inherited width and height from camera.getAlpha() and camera.getX() every
		// frame, so the label always spans what the camera reports.
		width = camera.getAlpha();
		height = camera.getX();
		
	    // Blending is turned on without setting a blend function here, so whatever function
	    // earlier drawing left in place applies.
	    GLES20.glEnable(GL10.GL_BLEND);					      

        ShaderPrograms.shaderProgram5.use();      
        
        // A translate by zero leaves the identity; the scale stretches plainQuad to the camera's
        // extent, and the z scale of 0 flattens depth.
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 
        				  0, 
        				  0,
        				  0, 
        				  0);
        Matrix.scaleM(Matrices.projectionMatrix, 
        			  0, 
        			  camera.getAlpha(), 
        			  camera.getX(), 
        			  0);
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
        
        ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
        ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.blackMenuBackground);        
        ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
        ShaderPrograms.shaderProgram5.setUniform("alpha", 1.0f);
        
        GameRenderer.plainQuad.draw();
                       
        
        ShaderPrograms.shaderProgram5.unuse();
        
        // keep the text vertically centred, but never above the top edge
        float padding = ScreenHolder.current.scaledLineHeight(fontSize) * 0.5f;
        
        // Example: a scaled line height of 40 gives padding 20; on a label 30 high it is capped at
        // 15, which puts the text at y = 0.
        if (padding > height * 0.5f)
        {
        	padding = height * 0.5f;
        }
        
        Vector2D position = new Vector2D(0.5f*width, height*0.5f - padding);
        
        // font is passed in the same drawText argument where SlideNotice passes Colors.blue.
        ScreenHolder.current.drawText(text, 
    						   fontSize, 
    						   position,
    						   camera,  
    						   font, 
    						   HAlign.Center);       

    	// Only blending needs restoring here, because shaderProgram5 was released before the text
    	// was drawn.
    	GLES20.glDisable(GL10.GL_BLEND);	
	}
	
	

	
	/**
	 * These are public and read on each draw, so changing them takes effect on the next frame.
	 */
	public float fontSize;
	public Vector3D font;	
	public String text;
}
