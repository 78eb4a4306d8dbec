/*
 * Holds static 16-float arrays, one 4x4 matrix each for projection, view and model, shared by all
 * users, plus a camera mesh reference on each instance.
 */
package com.melvezo.comicsracing.matrix;

import com.melvezo.comicsracing.render.VertexMesh;

public class Matrices {
	public final static float[] projectionMatrix = new float[16];
	public final static float[] viewMatrix = new float[16];
	public final static float[] modelMatrix = new float[16];
	
	public VertexMesh camera;
}
