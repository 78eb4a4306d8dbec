/*
 * A checkbox with a text label beside it: a square box image sized to one text line, followed by
 * the label. Size is measured once in the constructor from the current screen's font metrics. A
 * press inside starts tracking, and drags keep the green label highlight only while inside. A
 * release inside with less than 10 units of horizontal drift flips checked and then notifies
 * listeners.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.collision.Collisions;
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

import java.util.Vector;

public class ToggleButton extends Widget {
	public String label;
	/**
	 * Chooses the box texture. It is flipped before listeners run, so they read the new value.
	 */
	public boolean checked;
	
	public Vector2D contentOffset;
	public Vector2D labelOffset;
	
	public Vector3D color;
	public float fontSize;
	
    protected Vector listeners = new Vector();

	/**
	 * True while a tracked press is inside; it turns the label green.
	 */
	protected boolean pressed;
	protected boolean dragging;
	protected float dragOffset;
	
	private static final Vector3D shadowColor = new Vector3D(.26f, .26f, .26f);
	private static final Vector2D textScale = new Vector2D(1.05f, 1.05f);
	
	/**
	 * scale is the font size. ScreenHolder.current must already exist, because height and width
	 * are measured from it here and are not updated later.
	 */
	public ToggleButton(String label,Vector2D pos,float scale,Vector3D color) {
		this.label = label;
		this.position = new Vector2D(pos);
		this.pressed = false;
		this.dragging = false;
		this.dragOffset = 0;
		this.contentOffset = Vector2D.Zero;
		this.labelOffset = Vector2D.Zero;
		this.color = color;
		this.fontSize = scale;
		height = ScreenHolder.current.scaledLineHeight(fontSize);
		// The box side is 1.05 line heights and is added to the label width: a 40-unit line and a
		// 100-unit label give 42 + 100 = 142.
		width = ScreenHolder.current.measureWidth(this.label, fontSize) + height * textScale.x;
	}
	
	@Override
	public void update(float delta) {
	}
	
	public void addListener(NoticeListener listener) {
		listeners.add(listener);
	}
	
	@Override
	protected void draw(Sprite screen) {
		GLES20.glEnable(GLES20.GL_BLEND);
		
		ShaderPrograms.shaderProgram5.use();

		Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		// The box is translated by half its side, for example 21 for a 42-unit side, and then
		// scaled to the full side.
		Matrix.translateM(Matrices.projectionMatrix, 0, position.x + height * textScale.x * .5f, position.y + height * textScale.y * .5f, 0);
		Matrix.scaleM(Matrices.projectionMatrix, 0, height * textScale.x, height * textScale.y, 0);
		Matrix.multiplyMM(Matrices.modelMatrix, 0, screen.getVertices(), 0, screen.getTexCoords(), 0);
		Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
		
		ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
		// checked only picks which texture unit the sampler reads; the tint stays white and the
		// alpha stays full.
		ShaderPrograms.shaderProgram5.setUniform("sampler", checked ? Textures.checkBoxChecked : Textures.checkBoxUnchecked);
		ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
		ShaderPrograms.shaderProgram5.setUniform("alpha",1f);
		
		GameRenderer.centeredQuad.draw();
		
		ShaderPrograms.shaderProgram5.unuse();
		
		// The label starts one box side to the right of position, so it follows the box.
		Vector2D offset = new Vector2D(
			contentOffset.x + height * textScale.x,
			contentOffset.y
		);
		
		Vector3D textColor = pressed ? Colors.green : color;
		
		// Grey copy first, shifted by labelOffset, then the coloured label on top; both are single
		// lines, left aligned.
		ScreenHolder.current.drawText(label, fontSize, Vector2D.add(Vector2D.add(position, offset), labelOffset), screen, shadowColor, HAlign.Left);
		ScreenHolder.current.drawText(label, fontSize, Vector2D.add(position, offset), screen, textColor, HAlign.Left);
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	@Override
	protected boolean onPress(Vector2D point) {
		boolean processed = false;

		if(enabled && hitTest(point)){
			dragging = true;
			pressed = true;
			dragOffset = 0;
			processed = true;
		}

		return processed;
	}
	
	/**
	 * Always relative to position, with no screenSpace option. The rectangle covers the box and
	 * the label together, width by height.
	 */
	private boolean hitTest(Vector2D point) {
		point = Vector2D.sub(point, position);

		float xLeft = 0;
		
		return Collisions.isInsidePolygon(new Vector2D[] {
				new Vector2D(xLeft,0),
				new Vector2D(xLeft + width,0),				
				new Vector2D(xLeft + width,height),
				new Vector2D(xLeft,height)
		}, point);
	}
	
	@Override
	protected boolean onDrag(Vector2D point, Vector2D delta) {
		if (dragging) {
			dragOffset += delta.x;
			// The highlight follows whether the finger is still inside; returning false leaves the
			// drag unclaimed.
			pressed = hitTest(point);
		}
				
		return false;
	}
	
	@Override
	protected boolean onRelease(Vector2D point, Vector2D delta) {
		// The event is claimed whenever a press was being tracked, even if the release ends
		// outside.
		boolean processed = true;

		if (dragging) {
			// Deltas of -6 and -5 give a drift of 11, which is not below 10, so checked is left
			// unchanged and nobody is notified.
			if (hitTest(point) && Math.abs(dragOffset) < 10) {
				checked = !checked;
				notifyListeners();
			}
			
			pressed = false;
			dragging = false;
		} else {
			processed = false;
		}

		return processed;
	}
	
	public void removeListener(NoticeListener listener) {
		listeners.remove(listener);
	}
	
	private void notifyListeners() {
		// Listeners are called in the order they were added, each with the same event naming this
		// toggle.
		NoticeEvent event = new NoticeEvent(this);
		
		for (int i = 0; i < listeners.size(); i++) {
			((NoticeListener)listeners.get(i)).onNotice(event);
		}
	}
}
