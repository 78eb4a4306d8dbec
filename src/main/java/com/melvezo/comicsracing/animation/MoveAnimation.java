/*
 * Moves one textured mesh in a straight line from start to end at constant speed over duration,
 * with fixed rotation and scale, and can clip it to a scissor rectangle. update adds velocity
 * times deltaTime on each tick, snaps to end when time runs out and fires the listener. render
 * builds the transform from position, rotation and scale and draws with shaderProgram2 while the
 * animation is active. reset must run before a replay so that position is again a fresh copy of
 * start.
 */
package com.melvezo.comicsracing.animation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.VertexMesh;

public class MoveAnimation extends Animation {

	private VertexMesh mesh;
	
	private int texture;
	
	private Vector2D scale;
	
	private Vector2D position;
	/**
	 * Units per second, derived once in the constructor as end minus start divided by duration.
	 * Example: start (0,0), end (10,4) and duration 2 give velocity (5,2).
	 */
	private Vector2D velocity;
	
	private Vector2D start;
	private Vector2D end;
	
	private float elapsed;
	private float duration;
	
	private float rotation;

	private boolean clipEnabled;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	
	public MoveAnimation(int texture, Vector2D scale, Vector2D start, Vector2D end, float duration, float rotation) {
	
		mesh = GameRenderer.centeredQuad;
				
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.texture = texture;
		this.rotation = rotation;
		this.position = new Vector2D(this.start);
		this.scale = scale;
		
		velocity = Vector2D.sub(end, start);
		velocity.Mul(1.0f / duration);
	}
	
	public MoveAnimation(VertexMesh mesh, int texture, Vector2D start, Vector2D end, float duration, float rotation) {
		
		this.mesh = mesh;
		
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.texture = texture;
		this.rotation = rotation;
		this.position = new Vector2D(this.start);
		this.scale = new Vector2D(1.0f, 1.0f);
		
		this.velocity = Vector2D.sub(end, start);
		this.velocity.Mul(1.0f / duration);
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
				
				// position now refers to the end vector itself; reset replaces it with a new copy
				// of start, which keeps later Add calls from modifying end.
				position = end;
			}
			else {
				position.Add(Vector2D.mul(velocity, deltaTime));
			}
		}
	}
	
	/**
	 * These values go to glScissor, so they are window pixels with the origin at the bottom-left;
	 * once set, clipping stays on for every later render.
	 */
	public void setClip(int x, int y, int width, int height) {
		clipEnabled = true;
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}
	
	@Override
	public void render(Sprite sprite) {
		
		if (active) {
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        	        
	        if (clipEnabled) {
		        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		        GLES20.glScissor(clipX, clipY, clipWidth, clipHeight);
	        }
	        
			ShaderPrograms.shaderProgram2.use();
		
	        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
	        // The order is translate, then rotate about z, then scale, so the mesh is scaled and
	        // rotated about its own origin before it is moved to position.
	        Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0.0f);
	        Matrix.rotateM(Matrices.projectionMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
	        Matrix.scaleM(Matrices.projectionMatrix, 0, scale.x, scale.y, 1.f);
	        Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
	        Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
	        
	        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
	        ShaderPrograms.shaderProgram2.setUniform("sampler", texture);
	        mesh.draw();
	        
	        ShaderPrograms.shaderProgram2.unuse();
        
	        if (clipEnabled) {	        
	        	GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	        }
            
            GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
	
	@Override
	public void reset() {
		elapsed = 0.0f;
		position = new Vector2D(start);
	}

}
