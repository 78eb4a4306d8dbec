/*
 * Draggable slider widget holding a value from 0 to 1, drawn as a body quad with a knob quad. A
 * press on the knob sets dragging and highlighted and vibrates. Each later drag projects the touch
 * onto the slider's rotated axes through toLocal and maps it to a new value. The release sends
 * that value once to every registered SliderListener in a ValueEvent and clears both flags, so
 * listeners hear nothing during the drag itself. draw reads value, highlighted and rotation every
 * frame, so the knob follows the finger while dragging.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.TransformMatrix;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

import java.util.Vector;

public class Slider extends Widget
{
	/**
	 * Holds SliderListener instances, which notifyListeners casts back from this raw Vector.
	 */
	protected Vector listeners;
	public float value = 0.5f;
	
	public String name;
	
	private boolean highlighted;
	/**
	 * Set only by a press that hits the knob; onDrag and onRelease do nothing while it is false.
	 */
	private boolean dragging;
	
	private AppServices system;
	
	public float fontSize;
	/**
	 * In degrees; toLocal converts it to radians, and draw passes it to the matrix builder.
	 */
	public float rotation;

	public Slider( String label_text, Vector2D position, float font_size, float width, float height )
	{
		this.position = new Vector2D(position);
		
		this.name = label_text;
		this.width = width;
		this.height = height;		
		
		this.fontSize = font_size;
		
		this.highlighted = false;
		this.dragging = false;
		
		listeners = new Vector();
		
		system = AppServices.getInstance();
	}
	
	private void notifyListeners(float value)
	{
		ValueEvent event = new ValueEvent(this, value);
		// Listeners run in registration order, and all of them receive the same event object.
		for(int i=0;i<listeners.size();i++)
		{
			((SliderListener)listeners.get(i)).onValueChanged(event);
		}
	}
	
	// Whether the point lies on the knob at the current value
	private boolean hitsKnob(Vector2D touch)
	{
		Vector2D local = toLocal(touch);
		
		boolean hits = true;
		
		// The knob centre on x runs from -0.45*width at value 0 to +0.45*width at value 1. With
		// width 200 and value 0.5 the centre is 0 and the box spans -20 to 20. The y band is also
		// sized from width, not height.
		hits = hits && local.x >= -width * 0.45f + value * width * 0.9f - width * 0.1f;
		hits = hits && local.x <= -width * 0.45f + value * width * 0.9f + width * 0.1f;
		hits = hits && local.y >= height * 0.25f - width * 0.1f;
		hits = hits && local.y <= height * 0.25f + width * 0.1f;
		
		return hits;		
	}
	
	// Projects a point onto the slider's rotated axes, relative to its position
	private Vector2D toLocal(Vector2D point)
	{
		// Rotation 0 gives vAlpha (1,0) and vBeta (0,1), so local is just point minus position.
		float alpha = (float) (rotation * Math.PI / 180.f);
		
		Vector2D vAlpha = new Vector2D((float)Math.cos(alpha), (float)Math.sin(alpha));
		Vector2D vBeta = new Vector2D((float)Math.cos(alpha + Math.PI / 2.0f), (float)Math.sin(alpha + Math.PI / 2.0f));
		
		Vector2D local = new Vector2D();
		
		local.x = Vector2D.dot(Vector2D.sub(point, position), vAlpha);
		local.y = Vector2D.dot(Vector2D.sub(point, position), vBeta);
		
		return local;
	}
	
	public void addListener(SliderListener listener)
	{
		// Vector.add does not check for duplicates, so a listener added twice is notified twice,
		// and removeListener drops only the first match.
		this.listeners.add(listener);
	}
	
	public void removeListener(SliderListener listener)
	{
		this.listeners.remove(listener);
	}

	@Override
	protected boolean onDrag(Vector2D point, Vector2D delta)
	{
		boolean consumed = false;
		Vector2D local = toLocal(point);
		
		if(dragging)
		{
			// Inverse of the knob mapping in hitsKnob: with width 200 and local.x 45, value = (45
			// + 90) / 180 = 0.75.
			value = (local.x - (-width * 0.45f)) / (width * 0.9f);
			// Bounds 0 and 1 keep value in range when the finger moves past either end.
			value = MathUtils.clamp(0, 1, value);
			
			consumed = true;
		}
		
		return consumed;
	}

	@Override
	protected boolean onPress(Vector2D point)
	{
		boolean consumed = false;
		
		if(hitsKnob(point))
		{
			dragging = true;
			highlighted = true;
			consumed = true;
			
			// Vibration happens only on a press that grabs the knob.
			system.soundPlayer.vibrate(25L);
		}
		
		return consumed;
	}

	@Override
	protected boolean onRelease(Vector2D point, Vector2D force)
	{
		boolean consumed = false;
		
		// A release after a press that missed the knob sends nothing.
		if(dragging)
		{
			notifyListeners(value);
			
			highlighted = false;
			dragging = false;
			consumed = true;
		}
		
		return consumed;
	}

	@Override
	protected void draw(Sprite parent)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		
		ShaderPrograms.shaderProgram5.use();
		
		// The body's height is a fixed fraction of its width, so the bar keeps its shape at any
		// size.
		float[] matrix = TransformMatrix.buildMatrix(parent,
				position.x, position.y,
				this.width, 0.050980393f * this.width,
				rotation);
		
		ShaderPrograms.shaderProgram5.bindTexture("sampler", Textures.sliderBody);
		ShaderPrograms.shaderProgram5.setUniform("projection", matrix);
		ShaderPrograms.shaderProgram5.setUniform("alpha", 1.0f);
		if(highlighted)
		{
			ShaderPrograms.shaderProgram5.setUniform("color", new Vector3D(0.5f,0.1f,1f).toArray());
		}
		else
		{
			ShaderPrograms.shaderProgram5.setUniform("color", new Vector3D(1,1,1).toArray());
		}
		GameRenderer.centeredQuad.draw();
		
		// The knob's x offset is width*(value - 0.5) on the unrotated x axis, so width 200 and
		// value 0.25 put it 50 left of position. The angle 90 + rotation turns the 0.12w by 0.05w
		// quad a quarter turn from the body.
		matrix = TransformMatrix.buildMatrix(parent,
				position.x - width * (0.5f - value), position.y,
				this.width * 0.12f, 0.05f * this.width,
				90 + rotation);
		
		ShaderPrograms.shaderProgram5.bindTexture("sampler", Textures.sliderBody);
		ShaderPrograms.shaderProgram5.setUniform("projection", matrix);
		ShaderPrograms.shaderProgram5.setUniform("alpha", 1.0f);
		if(highlighted)
		{
			ShaderPrograms.shaderProgram5.setUniform("color", new Vector3D(0.5f,0.1f,1f).toArray());
		}
		else
		{
			ShaderPrograms.shaderProgram5.setUniform("color", new Vector3D(1,1,1).toArray());
		}
		GameRenderer.centeredQuad.draw();
		
		ShaderPrograms.shaderProgram5.unuse();

		//Label
		ScreenHolder.current.drawText(
					name, fontSize,
					Vector2D.add(this.position, new Vector2D(0.f, -this.height)),
					parent, Colors.blue, HAlign.Center
				);
	}
}
