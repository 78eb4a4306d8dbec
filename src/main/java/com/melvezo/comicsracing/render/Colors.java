/*
 * Shared RGB colours with components in 0..1. Each is also kept as a float array, ready for shader
 * uniforms such as the colour BitmapFont passes to setUniform.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.math.Vector3D;

public class Colors
{
	public final static Vector3D white   = new Vector3D( 1.0f,  1.0f,  1.0f);
	public final static Vector3D black   = new Vector3D( 0.0f,  0.0f,  0.0f);
	
	public final static Vector3D gray    = new Vector3D( 0.2f,  0.2f,  0.2f);
	public final static Vector3D gold    = new Vector3D( 1.0f,  0.84f, 0.0f);
	
	public final static Vector3D blue    = new Vector3D( 0.0f,  0.0f,  1.0f);
	public final static Vector3D green   = new Vector3D( 0.0f,  1.0f,  0.0f);
	public final static Vector3D red     = new Vector3D( 1.0f,  0.0f,  0.0f);
	public final static Vector3D crimson = new Vector3D( 0.70f, 0.10f, 0.20f);
	public final static Vector3D cyan    = new Vector3D( 0.0f,  1.0f,  1.0f);	
	public final static Vector3D violet  = new Vector3D( 0.25f, 0.00f, 1.0f);
	
	/**
	 * Static fields initialise in textual order, so these arrays must stay below the vectors they
	 * read; placed above them, toArray would be called on null.
	 */
	public final static float[] whiteFloats  = white.toArray();
	public final static float[] blackFloats  = black.toArray();
	
	public final static float[] grayFloats  = gray.toArray();
	public final static float[] goldFloats  = gold.toArray();
	
	public final static float[] blueFloats     = blue.toArray();
	public final static float[] greenFloats    = green.toArray();
	public final static float[] redFloats      = red.toArray();
	public final static float[] crimsonFloats  = crimson.toArray();
	public final static float[] cyanFloats     = cyan.toArray();
	public final static float[] violetFloats   = violet.toArray();
}
