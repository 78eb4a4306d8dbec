/*
 * Draw loop for LoadingScreenView: while the view's running flag is set, it locks the canvas,
 * paints it white, draws a grid in translucent black, then draws the image into the view's
 * viewport.
 */
package com.melvezo.comicsracing.loading;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

class RenderThread extends Thread {

	final LoadingScreenView view;

	RenderThread(LoadingScreenView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		while (view.running) {
			Canvas canvas = null;
			try {
				canvas = view.holder.lockCanvas(null);
				// lockCanvas gives null while the surface is not ready; that frame is skipped and
				// the loop tries again.
				if (canvas != null) {
					synchronized (view.holder) {
						
						RectF screenBounds = new RectF(0, 0, view.width, view.height);
						view.paint.setARGB(0xff, 0xff, 0xff, 0xff);
						canvas.drawRect(screenBounds, view.paint);
						view.paint.setARGB(0xB4, 0x00, 0x00, 0x00);

						// The lines below start one tile in from the edge, so a 100-pixel-wide
						// surface gets vertical lines at 40 and 80.
						final float tileSize = 40;
						final float offset = 0;
						
						// net
						for (float x = screenBounds.left + tileSize - offset ; x < screenBounds.right ; x += tileSize) {
							canvas.drawLine(x, screenBounds.top, x, screenBounds.bottom, view.paint);
						}
						
						for (float y = screenBounds.top + tileSize - offset ; y < screenBounds.bottom ; y += tileSize) {
							canvas.drawLine(screenBounds.left, y, screenBounds.right, y, view.paint);
						}
						
						view.paint.setARGB(0xff, 0xff, 0xff, 0xff);
						
						Rect src = new Rect(0, 0, view.image.getWidth(), view.image.getHeight());
						canvas.drawBitmap(view.image, src, view.viewport, view.paint);
					}
				}
	        } finally {
	        	if (canvas != null) {
	        		// Posting in finally releases the canvas even if drawing throws.
	        		view.holder.unlockCanvasAndPost(canvas);
	        	}
	        }
		}
	}
}
