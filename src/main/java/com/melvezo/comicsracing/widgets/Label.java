/*
 * Label is a widget that shows a string through ScreenHolder.current and ignores touch.
 * Constructors either measure width and height from the text or take a given width. draw computes
 * an anchor from the horizontal alignment and a border height, then draws the text twice: first in
 * shadowColor at position plus offset, then in color at position. The shadowed and rotated flags
 * choose between wrapped, ellipsized and single-line drawing. drawPlaceholder draws a
 * half-transparent green quad at the same anchor.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.BitmapFont;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.VAlign;

public class Label extends Widget
{
	/**
	 * Labels built without a color all hold this same Colors.white reference, so changing its
	 * components in place would recolor every such label.
	 */
	private static final Vector3D defaultColor = Colors.white;
	private static final Vector3D shadowColor = new Vector3D(0.26f,0.26f,0.26f);
	
	public String text;
	public float textSize;
	public HAlign horizontalAlign;
	public VAlign verticalAlign;
	/**
	 * Added only to the shadow pass; with the default Zero the shadow draws exactly under the
	 * text.
	 */
	public Vector2D offset;
	public Vector3D color;
	public BitmapFont font;
	/**
	 * Read only when shadowed is false; then the text is ellipsized to width instead of drawn on
	 * one line.
	 */
	public boolean rotated;
	/**
	 * When true the text wraps within width and uses verticalAlign; only the seven-argument
	 * constructor sets it true.
	 */
	public boolean shadowed;
	
	/**
	 * Label with automatically calculated dimensions and alignment left-top
	 * @param newText
	 * @param newPosition
	 */
	public Label(String newText, Vector2D newPosition)
	{
		text = newText;
		// A new Vector2D is built from the argument rather than storing the caller's reference.
		position = new Vector2D(newPosition);
		horizontalAlign = HAlign.Left;
		verticalAlign = VAlign.Top;
		offset = Vector2D.Zero;
		color = defaultColor;
		textSize = 0.3f;
		// Width and height are measured once here; assigning text later does not remeasure them.
		width = ScreenHolder.current.measureWidth(text, textSize);
		height = ScreenHolder.current.scaledLineHeight(textSize);
		shadowed = false;
		rotated = false;
	}
	
	/**
	 * Label with automatically calculated dimensions and alignment left-top
	 * @param newText
	 * @param newPosition
	 */
	public Label(String newText, Vector2D newPosition, float textSize)
	{
		text = newText;
		position = new Vector2D(newPosition);
		horizontalAlign = HAlign.Left;
		verticalAlign = VAlign.Top;
		offset = Vector2D.Zero;
		color = defaultColor;
		this.textSize = textSize;
		width = ScreenHolder.current.measureWidth(text, this.textSize);
		height = ScreenHolder.current.scaledLineHeight(this.textSize);
		shadowed = false;
		rotated = false;
	}
	
	/**
	 * Label with specified width, given horizontal alignment and top vertical alignment
	 * @param newText
	 * @param newPosition
	 * @param newWidth
	 * @param newAlign
	 * @param newTextSize
	 * @param newColor
	 */
	public Label(String newText, Vector2D newPosition, float newWidth, HAlign newAlign, float newTextSize, Vector3D newColor)
	{
		text = newText;
		position = new Vector2D(newPosition);
		// The given width is kept as is; only the height is derived from the text size.
		width = newWidth;
		horizontalAlign = newAlign;
		verticalAlign = VAlign.Top;
		offset = Vector2D.Zero;
		color = newColor;
		textSize = newTextSize;
		shadowed = false;
		rotated = false;
		height = ScreenHolder.current.scaledLineHeight(textSize);
	}
	
	/**
	 * Label with automatically calculated dimensions, given horizontal alignment and top vertical alignment
	 * @param newText
	 * @param newPosition
	 * @param newAlign
	 * @param newTextSize
	 * @param newColor
	 */
	public Label(String newText, Vector2D newPosition, HAlign newAlign, float newTextSize, Vector3D newColor)
	{
		text = newText;
		position = new Vector2D(newPosition);
		horizontalAlign = newAlign;
		verticalAlign = VAlign.Top;
		offset = Vector2D.Zero;
		color = newColor;
		textSize = newTextSize;
		shadowed = false;
		rotated = false;
		height = ScreenHolder.current.scaledLineHeight(textSize);
		width = ScreenHolder.current.measureWidth(text, textSize);
	}
	
	/**
	 * Label with specified width and alignment
	 * @param newText
	 * @param newPosition
	 * @param newWidth
	 * @param newHAlign
	 * @param newVAlign
	 * @param newTextSize
	 * @param newColor
	 */
	public Label(String newText, Vector2D newPosition, float newWidth, HAlign newHAlign, VAlign newVAlign, float newTextSize, Vector3D newColor)
	{
		text = newText;
		position = new Vector2D(newPosition);
		width = newWidth;
		horizontalAlign = newHAlign;
		verticalAlign = newVAlign;
		offset = Vector2D.Zero;
		color = newColor;
		textSize = newTextSize;
		// This constructor turns on wrapped drawing, the only one that does.
		shadowed = true;
		rotated = false;
	}

	@Override
	public void update(float dt)
	{		
	}

	@Override
	protected void draw(Sprite sprite)
	{	
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// Half a line height, capped at half the widget height; for a line height of 40 and a
		// height of 30 it gives 20, capped to 15. It becomes the anchor's y.
		float borderSize = ScreenHolder.current.scaledLineHeight(textSize) * 0.5f;
		if (borderSize > height * 0.5f)
		{
			borderSize = height * 0.5f;
		}
		
		Vector2D topLeft = null;
		
		// Anchor x is the left edge, the middle or the right edge of width; for a width of 200
		// with Center it is 100. Any other alignment leaves topLeft null.
		switch (horizontalAlign)
		{
			case Left:
				topLeft = new Vector2D(0, borderSize);
				break;
				
			case Center:
				topLeft = new Vector2D(width * 0.5f, borderSize);
				break;
				
			case Right:
				topLeft = new Vector2D(width, borderSize);
				break;
		}
		
		// Each branch draws the shadow pass first, so the colored text ends up on top.
		if (shadowed)
		{
			ScreenHolder.current.drawWrapped(text, textSize, Vector2D.add(Vector2D.add(position, topLeft), offset), 
					width, sprite, shadowColor, horizontalAlign, verticalAlign);
			ScreenHolder.current.drawWrapped(text, textSize, Vector2D.add(position, topLeft), 
					width, sprite, color, horizontalAlign, verticalAlign);
		}
		else
		{
			if (rotated)
			{
				ScreenHolder.current.drawEllipsized(text, textSize, 0, width, Vector2D.add(Vector2D.add(position, topLeft), offset), 
						sprite, shadowColor, horizontalAlign);
				ScreenHolder.current.drawEllipsized(text, textSize, 0, width, Vector2D.add(position, topLeft), 
						sprite, color, horizontalAlign);
			}
			else
			{
				ScreenHolder.current.drawText(text, textSize, Vector2D.add(Vector2D.add(position, topLeft), offset), sprite, shadowColor, horizontalAlign);
				ScreenHolder.current.drawText(text, textSize, Vector2D.add(position, topLeft), sprite, color, horizontalAlign);
			}
		}
		
		// Blending is switched on only around the text passes and switched off again here.
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	@Override
	protected boolean onPress(Vector2D touchPosition)
	{
		// Returning false leaves the press unconsumed.
		return false;
	}

	@Override
	protected boolean onDrag(Vector2D touchPosition, Vector2D prevTouchPosition)
	{
		return false;
	}
	
	@Override
	protected void drawPlaceholder(Sprite sprite)
	{
		// The anchor is computed the same way as in draw, so the placeholder sits where the text
		// does.
		float borderSize = ScreenHolder.current.scaledLineHeight(textSize) * 0.5f;
		if (borderSize > height * 0.5f)
		{
			borderSize = height * 0.5f;
		}
		
		Vector2D topLeft = null;
		
		switch (horizontalAlign)
		{
			case Left:
				topLeft = new Vector2D(0, borderSize);
				break;
				
			case Center:
				topLeft = new Vector2D(width * 0.5f, borderSize);
				break;
				
			case Right:
				topLeft = new Vector2D(width, borderSize);
				break;
		}
		
		// The shared Matrices arrays are overwritten below, so any caller relying on their earlier
		// contents must reset them.
		ShaderPrograms.shaderProgram5.use();
		
		Matrix.setIdentityM(Matrices.projectionMatrix, 0);
		
		// Moves to the text anchor, then scales the unit quad to width by height.
		Matrix.translateM(Matrices.projectionMatrix, 0, position.x + topLeft.x, position.y + topLeft.y, 0.0f);
		
		Matrix.scaleM(Matrices.projectionMatrix, 0, width, height, 0);
		
		Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
		
		// The combined matrix is passed to the shader as its projection uniform.
		Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
		
		ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
		ShaderPrograms.shaderProgram5.setUniform("sampler", 0);
		ShaderPrograms.shaderProgram5.setUniform("color", Colors.greenFloats);
		// Green at half alpha marks the label's area without hiding what lies behind it.
		ShaderPrograms.shaderProgram5.setUniform("alpha", 0.5f);
		
		GameRenderer.plainQuad.draw();
		
		ShaderPrograms.shaderProgram5.unuse();
		
	}
	
	@Override
	protected boolean onRelease(Vector2D touchPosition, Vector2D prevTouchPosition)
	{
		// Release is also not consumed.
		return false;
	}
}
