/*
 * Surface view that shows the loading image over a grid drawn by a RenderThread, scaled to fit and
 * centred. Each surfaceCreated starts a fresh thread, surfaceChanged fits the image, and
 * surfaceDestroyed or pause clears running and waits for the thread to end. The Context is read
 * from the services holder when the view is built, so AppServices.initialize must run first.
 */
package com.melvezo.comicsracing.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class LoadingScreenView extends SurfaceView implements SurfaceHolder.Callback {

	int width, height;
	boolean running = true;
	RectF viewport;
	Paint paint = new Paint();
	Bitmap image;
	SurfaceHolder holder;
	
	private Context context = AppServices.getInstance().context;
	private float imageWidth, imageHeight, aspectRatio;
	private Thread renderThread;
	
	public LoadingScreenView(Context context) {
		super(context);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(32);
		paint.setAntiAlias(true);
		image = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.loading_screen);
		holder = getHolder();
		holder.addCallback(this);
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		aspectRatio = imageWidth / imageHeight;
		renderThread = new RenderThread(this);
	}
	
	private void stopRendering() {
		running = false;
		try {
			// Joining makes the caller wait until the thread sees running as false and posts its
			// last frame.
			renderThread.join();
		} catch (InterruptedException e) {
		}
	}
	
	public void pause() {
		if (running) {
			stopRendering();
		}
	}
	
	public void setProgress(float progress) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.width = width;
		this.height = height;
		float iHeight, iWidth;
		
		// Keeps the image ratio and fits the limiting side: an 800x600 image on a 1080x1920
		// surface (0.5625 < 1.33) becomes 1080x810, placed at left 0 and top (1920 - 810) / 2 =
		// 555.
		if ((float)this.width / this.height < aspectRatio) {
			iWidth = this.width;
			iHeight = iWidth / aspectRatio;
		} else {
			iHeight = this.height;
			iWidth = aspectRatio * iHeight;
		}
		
		// centre the image inside the surface
		float left = (width - iWidth) / 2.0f;
		float top = (height - iHeight) / 2.0f;
		viewport = new RectF(left, top, left + iWidth, top + iHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		renderThread = new RenderThread(this);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (running) {
			stopRendering();
		}
	}
}
