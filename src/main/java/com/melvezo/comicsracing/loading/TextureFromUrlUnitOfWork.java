/*
 * Texture unit that downloads an image from a URL, then scales it so its shorter side is 128
 * pixels with the ratio kept; TextureUnitOfWork.apply uploads the result.
 */
package com.melvezo.comicsracing.loading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvezo.comicsracing.infrastructure.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TextureFromUrlUnitOfWork extends TextureUnitOfWork {

	private static final int THUMB_WIDTH = 128;
	private static final int THUMB_HEIGHT = 128;
	private String url;
	
	public TextureFromUrlUnitOfWork(String name, String url, boolean clampS, boolean clampT) {
		super(name, clampS, clampT);
		this.url = url;
	}

	@Override
	public void load() {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap preBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
			// An image that does not decode becomes an IOException, so it is logged by the same
			// handler and loaded stays false.
			if (preBitmap == null) {
				throw new IOException("Could not decode image from " + url);
			}
			int preWidth = preBitmap.getWidth();
			int preHeight = preBitmap.getHeight();
			int width = THUMB_WIDTH;
			int height = THUMB_HEIGHT;
			// A 300x200 image gives width 300/200*128 = 192 and height 128; square images take the
			// else branch and stay 128x128.
			if (preWidth > preHeight) {
				width = (int)((float)preWidth/preHeight * THUMB_WIDTH);
			} else {
				height = (int)((float)preHeight/preWidth * THUMB_HEIGHT);
			}
			
			bitmap = Bitmap.createScaledBitmap(preBitmap, width, height, true);
			loaded = true;
		} catch (IOException ex) {
			DebugLog.error("TextureFromAssetsUnitOfWork.Load", ex);
		}
	}
}
