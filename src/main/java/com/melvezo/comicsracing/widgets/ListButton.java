/*
 * A rectangular text button, optionally with a textured background, that reports a click to its
 * registered listeners. Drawing overwrites the shared matrices in Matrices and draws the
 * background quad through shaderProgram5. It then draws the label twice, a grey copy shifted by
 * labelOffset and the coloured label on top. Input runs press, drag, release: a press inside the
 * hit rectangle starts tracking, and drags update the highlight and a running horizontal drift. A
 * release fires the listeners only if the point is still inside and the drift stayed below 10.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.math.TransformMatrix;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.BitmapFont;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.VAlign;

import java.util.Vector;

public class ListButton extends Widget {
	public String label;
	public BitmapFont texture;
	
	/**
	 * Not set by the constructor. Only ClickMode.Normal is compared, so any other value hides the
	 * background unless selected and halves its alpha.
	 */
	public ClickMode state;
	
	public HAlign alignment;
	public VAlign verticalAlignment;
	/**
	 * Starts as the Vector2D.Zero reference itself, not a copy.
	 */
	public Vector2D contentOffset;
	/**
	 * Shift of the grey shadow copy of the label relative to the coloured label.
	 */
	public Vector2D labelOffset;
	
	public boolean shadowed;
	public Vector3D color;
	public float fontSize;
	
	public boolean screenSpace;

	protected int textureUnit;
	/**
	 * True while a press that began on the button is still over it; it turns both the background
	 * and the text green.
	 */
	protected boolean selected;
	protected Vector listeners = new Vector();
	
	protected boolean dragging;
	/**
	 * Sum of horizontal drag deltas since the press; a release counts as a click only while its
	 * absolute value is under 10.
	 */
	protected float dragOffset;
	
	private static final Vector3D shadowColor = new Vector3D(.26f, .26f, .26f);
	
	private Vector2D offset;
	private Vector2D scale;
	
	/**
	 * offset and scale place and size the background quad relative to position. pos is copied, but
	 * offset, scale and color are kept by reference.
	 */
	public ListButton(String label,Vector2D pos,float width,float height,int textureUnit,Vector2D offset,Vector2D scale,float fontSize,Vector3D color) {
		this.label = label;
		this.position = new Vector2D(pos);
		this.width=width;
		this.height=height;
		selected = false;
		
		dragging = false;
		dragOffset = 0;
		this.textureUnit = textureUnit;
		this.offset = offset;
		this.scale = scale;
		this.alignment = HAlign.Left;
		this.verticalAlignment = VAlign.Top;
		this.contentOffset = Vector2D.Zero;
		this.labelOffset = Vector2D.Zero;
		this.color = color;
		this.fontSize = fontSize;
		this.screenSpace = false;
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

		// The background is drawn only for a positive texture unit, and in any mode other than
		// Normal only while selected.
		if (textureUnit > 0 && (state == ClickMode.Normal || selected)) {
			ShaderPrograms.shaderProgram5.use();

			// Translate to position plus offset, then scale. The result is combined with the
			// screen's two matrices into the shared viewMatrix, which the shader reads as its
			// projection.
			Matrix.setIdentityM(Matrices.projectionMatrix, 0);
			Matrix.translateM(Matrices.projectionMatrix, 0, position.x + offset.x, position.y + offset.y, 0);
			Matrix.scaleM(Matrices.projectionMatrix, 0, scale.x, scale.y, 0);
			Matrix.multiplyMM(Matrices.modelMatrix, 0, screen.getVertices(), 0, screen.getTexCoords(), 0);
			Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
			
			ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
			ShaderPrograms.shaderProgram5.setUniform("sampler", textureUnit);
			ShaderPrograms.shaderProgram5.setUniform("color", selected ? Colors.greenFloats : Colors.whiteFloats);
			ShaderPrograms.shaderProgram5.setUniform("alpha", state == ClickMode.Normal ? 1f : .5f);
			
			GameRenderer.plainQuad.draw();
			
			ShaderPrograms.shaderProgram5.unuse();
		}

		Vector2D offset;
		// The vertical anchor is half a text line, capped at half the button height: a 60-unit
		// line in a 40-unit button gives 20, not 30.
		float yOffset = ScreenHolder.current.scaledLineHeight(fontSize)*0.5f;

		if(yOffset > height*0.5f){
			yOffset = height*0.5f;
		}
		
		// With a background, the anchor x follows alignment (0, width/2 or width, plus
		// contentOffset.x). Without one, the text always anchors at contentOffset.x.
		if (textureUnit > 0) {
			switch (alignment) {
				case Left:
					offset = new Vector2D(contentOffset.x, yOffset + contentOffset.y);
					break;

				case Center:
					offset = new Vector2D(width * .5f + contentOffset.x, yOffset + contentOffset.y);
					break;

				case Right:
					offset = new Vector2D(width + contentOffset.x, yOffset + contentOffset.y);
					break;
				default:
					offset = null;
					break;
			}
		} else {
			offset = new Vector2D(contentOffset.x, yOffset + contentOffset.y);
		}
		
		Vector3D textColor = selected ? Colors.green : color;
		
		// Shadowed labels wrap within width and honour verticalAlignment; otherwise a single line
		// is drawn. Both paths draw the grey copy first so the coloured text lands on top.
		if (shadowed) {
			ScreenHolder.current.drawWrapped(label, fontSize, Vector2D.add(Vector2D.add(position,offset),labelOffset), width, screen, shadowColor, alignment, verticalAlignment);
			ScreenHolder.current.drawWrapped(label, fontSize, Vector2D.add(position, offset), width, screen, textColor, alignment, verticalAlignment);
		} else {
			ScreenHolder.current.drawText(label, fontSize, Vector2D.add(Vector2D.add(position, offset), labelOffset), screen, shadowColor, alignment);
			ScreenHolder.current.drawText(label, fontSize, Vector2D.add(position, offset), screen, textColor, alignment);
		}
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	@Override
	protected void drawPlaceholder(Sprite screen){

		float xLeft;

		// Moves the green half-alpha quad left by the same alignment amount hitTest uses, so the
		// placeholder covers the touchable rectangle.
		switch (alignment) {
			case Left:
				xLeft = contentOffset.x;
				break;
			case Center:
				xLeft = width * 0.5f + contentOffset.x;
				break;
			case Right:
				xLeft = width + contentOffset.x;
				break;
			default:
				xLeft = 0;
				break;
		}

		ShaderPrograms.shaderProgram5.use();

		float[] projection = TransformMatrix.buildMatrix(screen, this.position.x - xLeft, this.position.y, this.width, this.height, 0);

		ShaderPrograms.shaderProgram5.setUniform("projection", projection);
		ShaderPrograms.shaderProgram5.setUniform("sampler",0);
		ShaderPrograms.shaderProgram5.setUniform("color",Colors.greenFloats);
		ShaderPrograms.shaderProgram5.setUniform("alpha", 0.5f);

		GameRenderer.plainQuad.draw();

		ShaderPrograms.shaderProgram5.unuse();


	}
	
	@Override
	protected boolean onPress(Vector2D point) {
		boolean processed = false;

		// Starts tracking and claims the event only when the press lands inside. dragOffset is
		// reset so drift from an earlier gesture does not count.
		if(enabled && hitTest(point)){
			dragging = true;
			selected = true;
			dragOffset = 0;
			processed = true;
		}

		return processed;
	}
	
	private boolean hitTest(Vector2D point) {
		
		// Unless screenSpace is set, the point becomes relative to position. Adding xLeft then
		// moves the rectangle left: Center alignment with width 200 and contentOffset 0 gives
		// xLeft 100, so a touch at position.x - 100 maps to x 0, the left edge.
		if (!screenSpace) {
			point = Vector2D.sub(point, position);
		}
		
		float xLeft;
		
		switch (alignment) {
			case Left:
				xLeft = contentOffset.x;
				break;

			case Center:
				xLeft = width * .5f + contentOffset.x;
				break;

			case Right:
				xLeft = width + contentOffset.x;
				break;
			default:
				xLeft = 0;
				break;
		}


		// shift the point by the alignment offset before testing the button rectangle
		point = new Vector2D(xLeft + point.x, point.y);
		return Collisions.isInsidePolygon(new Vector2D[] {
				new Vector2D(0,0),
				new Vector2D(width,0),
				new Vector2D(width,height),
				new Vector2D(0,height)
		},point);
	}
	
	@Override
	protected boolean onDrag(Vector2D point, Vector2D delta) {
		if (dragging) {
			// The highlight follows whether the finger is still inside; returning false leaves the
			// drag unclaimed.
			dragOffset += delta.x;
			selected = hitTest(point);
		}
				
		return false;
	}
	
	@Override
	protected boolean onRelease(Vector2D point, Vector2D delta) {
		boolean processed = false;

		if (dragging) {
			// Net horizontal drift of 12, for example deltas 5 and 7, makes the release a swipe
			// that notifies nobody. The tracking state is cleared and the event claimed either
			// way.
			if (hitTest(point) && Math.abs(dragOffset) < 10) {
				notifyListeners();
			}
			
			selected = false;
			dragging = false;
			processed = true;
		}

		return processed;
	}
	
	public void removeListener(NoticeListener listener) {
		listeners.remove(listener);
	}
	
	private void notifyListeners() {
		// Listeners are called in the order they were added, each with the same event naming this
		// button; size() is read again on every pass.
		NoticeEvent event = new NoticeEvent(this);
		
		for (int i = 0; i < listeners.size(); i++) {
			((NoticeListener)listeners.get(i)).onNotice(event);
		}
	}
}
