package com.melvezo.comicsracing.render;

/**
 * Global render state, shared statically by all callers.
 */
public class RenderState {

	public static int textureUnit;
	public static int[] textureIds;
	public static int textureCount;
	
	public static int viewportWidth;
	public static int viewportHeight;
}
