/*
 * Base drawable for a racer: a texture index, a position in grid cells, a rotation angle in
 * degrees and a size. draw scales the position by the level's cellSize and skips quads the camera
 * does not overlap. It then fills the shared Matrices arrays and draws one centred quad with
 * shaderProgram2. update is an empty hook that Racer overrides.
 */
package com.melvezo.comicsracing.entity;

import android.opengl.Matrix;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

public class Sprite {
    public int textureIndex;

    public Vector2D position;
    public float angle;
    public float size;

    protected AppServices game = AppServices.getInstance();

	/**
	 * Takes whatever racerCount() returns when this sprite is built.
	 */
	public final int id;
    

	public Sprite(int textureId) {
        textureIndex = textureId;
        angle = 0;
        // Starts as the shared Vector2D.Zero object rather than a new vector.
        position = Vector2D.Zero;
		id = game.touchController.racerCount();
        
    }

    public void update(RaceView c, float deltaTime) {
    }

    /**
     * Activates shaderProgram2 before the view check and deactivates it in every case. Unlike
     * Racer.draw, it sets no blend state or alpha.
     */
    public void draw(OrthoCamera c, RaceView tc) {
    	
    	float[] verticeCoords = c.getVertices();
    	float[] textureCoords = c.getTexCoords();

        ShaderPrograms.shaderProgram2.use();
        
        Vector2D camPosition = Vector2D.mul(position, tc.viewport.cellSize);
        
        /* Do not waste time drawing invisible sprites! */
    	boolean renderSprite = c.overlapsView(camPosition, size);

    	if (renderSprite) {
    		
            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            Matrix.translateM(Matrices.projectionMatrix, 0, position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize, 0);
            Matrix.rotateM(Matrices.projectionMatrix, 0, angle, 0f, 0f, 1f);
            Matrix.scaleM(Matrices.projectionMatrix, 0, size * 0.5f, size, 1f);
            
            Matrix.multiplyMM(Matrices.modelMatrix, 0, verticeCoords, 0, textureCoords, 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);        
    		
            
            ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
            
            ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.playerSprites[textureIndex]);
            
            GameRenderer.centeredQuad.draw();        	
    		
    	}
    	
        
        ShaderPrograms.shaderProgram2.unuse();
    }
    
}
