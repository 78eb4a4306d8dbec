/*
 * Abstract drawable: a per-frame update, placement from the screen size, and getters for position,
 * alpha, rotation, vertex and texture-coordinate arrays.
 */
package com.melvezo.comicsracing.render;

public abstract class Sprite {

	public abstract void update();
	public abstract void setPosition(int screenWidth, int screenHeight);
	public abstract float getX();
	public abstract float getY();
	public abstract float getAlpha();
	public abstract float getRotation();
	public abstract float[] getVertices();
	public abstract float[] getTexCoords();
	
}
