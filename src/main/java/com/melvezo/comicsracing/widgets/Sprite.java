/*
 * A widget that takes no input and draws a textured mesh at position, rotated and scaled, with
 * alpha blending. The mesh is either the shared plain quad, one built from given vertices as a
 * triangle fan, or one passed in by the caller. Its press, drag and release handlers always return
 * false, so it never claims input.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.VertexMesh;

public class Sprite extends Widget {
	public int textureUnit;
	private Vector2D scale;
	private VertexMesh mesh;
	private float rotation;
	
	/**
	 * Uses the shared GameRenderer.plainQuad; rotation is in degrees about the z axis, as
	 * Matrix.rotateM expects.
	 */
	public Sprite(int textureUnit, Vector2D pos, Vector2D scale, float rotation){
		this.position = new Vector2D(pos);
		this.textureUnit = textureUnit;
		this.scale = scale;
		this.mesh = GameRenderer.plainQuad;
		this.rotation = rotation;
	}
	
	/**
	 * Builds its own triangle-fan mesh from verts and texs, matched by index, with no rotation.
	 */
	public Sprite(int textureUnit, Vector2D pos, Vector2D scale,Vector2D[] verts,Vector2D[] texs){
		this.position = new Vector2D(pos);
		this.textureUnit = textureUnit;
		this.scale = scale;
		this.mesh = new VertexMesh(verts,texs,GLES20.GL_TRIANGLE_FAN);		
		this.rotation = 0;
	}
	
	/**
	 * position is the Vector2D.Zero reference and scale is 1, so verts are drawn at their own
	 * coordinates.
	 */
	public Sprite(int textureUnit,Vector2D[] verts,Vector2D[] texs){
		this.position = Vector2D.Zero;
		this.textureUnit = textureUnit;
		this.scale = new Vector2D(1,1);
		this.mesh = new VertexMesh(verts,texs,GLES20.GL_TRIANGLE_FAN);		
		this.rotation = 0;
	}
	
	public Sprite(VertexMesh mesh, int textureUnit, Vector2D pos, Vector2D scale, float rotation){
		this.position = new Vector2D(pos);
		this.textureUnit = textureUnit;
		this.scale = scale;
		this.mesh = mesh;
		this.rotation = rotation;
	}
	
	@Override
	public void update(float delta) {	
	}

	@Override
	protected void draw(com.melvezo.comicsracing.render.Sprite screen) {
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard source-alpha blending, so transparent texels let what is behind show through.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		ShaderPrograms.shaderProgram2.use();

		// Calls run translate, rotate, scale, so each vertex is scaled first, then rotated about
		// the mesh origin, then moved to position.
		Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0);
		Matrix.rotateM(Matrices.projectionMatrix, 0, rotation, 0, 0, 1);
		Matrix.scaleM(Matrices.projectionMatrix, 0, scale.x, scale.y, 1);
		Matrix.multiplyMM(Matrices.modelMatrix, 0, screen.getVertices(), 0, screen.getTexCoords(), 0);
		Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
		
		ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
		ShaderPrograms.shaderProgram2.setUniform("sampler", textureUnit);
		
		mesh.draw();
		
		ShaderPrograms.shaderProgram2.unuse();
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	
	/**
	 * Always false: this widget never claims presses, drags or releases.
	 */
	@Override
	protected boolean onPress(Vector2D point) {
		return false;
	}
	
	@Override
	protected boolean onDrag(Vector2D point, Vector2D delta) {
		return false;
	}
	
	@Override
	protected boolean onRelease(Vector2D point, Vector2D delta) {
		return false;
	}
}
