/*
 * Abstract base for on-screen controls: it holds placement, size and flags, and wraps each drawing
 * and input hook in a public final method that applies those flags. render draws only visible
 * widgets, choosing drawPlaceholder or draw. press, drag and release reach their on-hooks only
 * when the widget is both enabled and visible, and return false otherwise.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.Matrix;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.ShaderPrograms;

public abstract class Widget {
	public boolean enabled;	
	public boolean visible;
	public boolean usePlaceholder;
	public int layer;
	
	public Vector2D position;	
	public float width;
	public float height;
	
	public Object tag;
		
	/**
	 * Widgets start enabled, visible, drawn normally and on layer 0; position, width and height
	 * are left for subclasses to set.
	 */
	public Widget() {
		enabled = true;
		visible = true;
		usePlaceholder = false;
		layer = 0;
	}
		
	public void update(float delta) {
		
	}
	
	protected abstract void draw(Sprite screen);
	
	/**
	 * The default placeholder is the plain quad moved to position and scaled to width by height,
	 * tinted green at half alpha, with texture unit 0.
	 */
	protected void drawPlaceholder(Sprite screen){

		ShaderPrograms.shaderProgram5.use();
		
		Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0);
		Matrix.scaleM(Matrices.projectionMatrix, 0, width, height, 0);
		Matrix.multiplyMM(Matrices.modelMatrix, 0, screen.getVertices(), 0, screen.getTexCoords(), 0);
		Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
		
		ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
		ShaderPrograms.shaderProgram5.setUniform("sampler", 0);
		ShaderPrograms.shaderProgram5.setUniform("color", Colors.greenFloats);
		ShaderPrograms.shaderProgram5.setUniform("alpha", .5f);
		
		GameRenderer.plainQuad.draw();
		
		ShaderPrograms.shaderProgram5.unuse();

    }
	
	/**
	 * The return value says whether the widget claimed the press; disabled or hidden widgets never
	 * do.
	 */
	public final boolean press(Vector2D point) {
		return (enabled && visible) ? onPress(point) : false;
	}
	
	protected abstract boolean onPress(Vector2D point);
	
	/**
	 * usePlaceholder replaces the normal drawing entirely rather than drawing on top of it.
	 */
	public final void render(Sprite screen) {
		if(visible){
			if(usePlaceholder){
				drawPlaceholder(screen);
			}else{
				draw(screen);
			}
		}
	}
	
	public final boolean drag(Vector2D point, Vector2D delta) {
		return (enabled && visible) ? onDrag(point, delta) : false;
	}
	
	protected abstract boolean onDrag(Vector2D point, Vector2D delta);
	
	public final boolean release(Vector2D point, Vector2D delta) {
		return (enabled && visible) ? onRelease(point, delta) : false;
	}
	
	protected abstract boolean onRelease(Vector2D point, Vector2D delta);
}
