/*
 * Holds one barrier mesh placed on the level grid and draws it as a translucent textured overlay.
 * The constructor converts the cell-based origin and extent into world units with the map's cell
 * size. It also precomputes a culling extent that RaceView checks against the camera before
 * calling draw. The draw method writes the shared static Matrices buffers and toggles GL blending
 * around its own draw call.
 */
package com.melvezo.comicsracing.entity;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VertexMesh;

public class Barrier
{
	private static final AppServices app = AppServices.getInstance();

	public final VertexMesh mesh;
	public final Racer owner;
	public final int index;
	public final Vector2D origin;
	public final Vector2D extent;

	private final Vector2D bounds;
	
	public Barrier(VertexMesh mesh, Vector2D origin, Vector2D extent, Racer owner, LevelMap map, int index)
	{
		this.mesh = mesh;
		this.owner = owner;
		this.index = index;
		
		// Origin and extent arrive in grid cells, so a cellSize of 32 turns an extent of (2, -1)
		// into (64, -32).
		this.origin = Vector2D.mul(origin, map.cellSize);
		this.extent = Vector2D.mul(extent, map.cellSize);
		
		// The absolute value keeps the bounds positive for negative extents, and the owner's size
		// pads both axes; (64, -32) with size 10 gives bounds (74, 42).
		float boundsX = Math.abs(this.extent.x);
		float boundsY = Math.abs(this.extent.y);
		
		boundsX += owner.size;
		boundsY += owner.size;
		
		bounds = new Vector2D(boundsX, boundsY);
	}

	public Vector2D getBounds()
	{
		return bounds;
	}
	
	public void draw(Sprite camera, float clamp)
	{
		// A barrier without a mesh draws nothing and leaves the GL state untouched.
		if(mesh != null)
		{
			float scale = app.touchController.viewport.cellSize;
			
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			ShaderPrograms.shaderProgram6.use();
			
			// The local transform translates to the world origin, then scales by the touch
			// viewport's cell size. Camera vertices times tex coords, times that transform,
			// becomes the projection uniform.
			Matrix.setIdentityM(Matrices.projectionMatrix, 0);
			Matrix.translateM(Matrices.projectionMatrix, 0, origin.x, origin.y, 0f);
			Matrix.scaleM(Matrices.projectionMatrix, 0, scale, scale, 1f);
			
			Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
		    Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
			
			ShaderPrograms.shaderProgram6.setUniform("projection", Matrices.viewMatrix);
			ShaderPrograms.shaderProgram6.setUniform("sampler", Textures.movementArrow);
			ShaderPrograms.shaderProgram6.setUniform("color", Vector3D.ONE.toArray());
			ShaderPrograms.shaderProgram6.setUniform("alpha", 0.3f);
			ShaderPrograms.shaderProgram6.setUniform("textureTileFactor", (new Vector2D(1f, 1f)).ToArray());
			// RaceView passes 1 for fully shown barriers and its speedMultiplier for the barrier
			// being animated.
			ShaderPrograms.shaderProgram6.setUniform("clampLength", clamp);
					
			mesh.draw();
			
			ShaderPrograms.shaderProgram6.unuse();
	
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
}
