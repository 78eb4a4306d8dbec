/*
 * Turns touch, key and lifecycle events into calls on the GameRenderer it creates and installs
 * with an OpenGL ES 2 context. One-finger gestures become press, drag, release and tap calls.
 * Two-finger spreads send distance changes to the renderer. The fields carry positions between
 * events.
 */
package com.melvezo.comicsracing.render;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvezo.comicsracing.MainActivity;
import com.melvezo.comicsracing.math.Vector2D;

@SuppressLint("ViewConstructor")
public class GameView extends GLSurfaceView
{	
	public GameRenderer renderer;
	
	private int lastPointerCount;
	private float lastX, lastY, downX, downY;
	private float lastPinchDistance;
	
	public GameView(MainActivity context)
	{
		super(context);

		renderer = new GameRenderer(context);
		
		setEGLContextClientVersion(2);
		
		setRenderer(renderer);	
		
		setFocusableInTouchMode(true);
		requestFocus();
		setId(1);
		
		setDebugFlags(0);
	}

	/**
	 * Every touch goes to onTouchEvent and is reported as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{		
		onTouchEvent(event);
		
		return true;
	}

	@Override
	public void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		requestFocus();
	}
	
	/**
	 * Only Back triggers anything, but true is returned for every key.
	 */
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	renderer.requestUpdate();
	    }
	    
	    return true;
	}
	
	@Override
	public void onPause ()
	{
	    // The super calls pause and resume the GL thread; the renderer is told afterwards.
	    super.onPause();
	    
	    renderer.pauseScene();
	}

	@Override
	public void onResume ()
	{
	    super.onResume();
	    
	    renderer.requestResume();
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{	
		if (event.getPointerCount() > 1)
		{
			if (event.getPointerCount() == 2)
			{
				float p = event.getX(0);
				float q = event.getY(0);
				float r = event.getX(1);
				float s = event.getY(1);
				
				float distance = (float)Math.sqrt((p - r) * (p - r) + (q - s) * (q - s));
				
				// A negative value marks a new pinch. The first two-finger event only records the
				// distance; later events pass the change, so 200 followed by 230 sends 30.
				if (lastPinchDistance < 0)
				{
					lastPinchDistance = distance;
				}
				else
				{
					float delta = distance - lastPinchDistance;
					
					renderer.addFrameTime(delta);
					
					lastPinchDistance = distance;
					
					SystemClock.sleep(50);
				}
			}
			else
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{

			}
		}
		else
		{
			lastPinchDistance = -1;
			
			float x = event.getX();
			float y = event.getY();
			
			// After a multi-finger gesture the last point is reset, so the first drag delta does
			// not jump.
			if (lastPointerCount != 1)
			{
				lastX = x;
				lastY = y;
			}
		
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				downX = x;
				downY = y;
				
				renderer.onRelease(new Vector2D(x, y));
				
				lastX = x;
				lastY = y;
			}
			else
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				renderer.onPinch(new Vector2D(x, y), new Vector2D(x-lastX, y-lastY));
				
				// A release within 40 px Manhattan distance of the press also counts as a tap.
				if (Math.abs(downX - x) + Math.abs(downY - y) < 40)
					renderer.onTouch(new Vector2D(x, y));
			}
			else
			{
				// Moves under 5 px leave lastX/lastY unchanged, so slow movement accumulates until
				// it passes the threshold.
				if (Math.abs(x - lastX) + Math.abs(y - lastY) > 5)
				{
					renderer.onDrag(new Vector2D(x, y), new Vector2D(x-lastX, y-lastY));
					
					lastX = x;
					lastY = y;
				}
				else
				{
					SystemClock.sleep(5);
				}
			}
		}	
		
		lastPointerCount = event.getPointerCount();
		
		return true;
	}
}
