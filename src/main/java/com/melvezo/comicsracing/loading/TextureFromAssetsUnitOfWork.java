/*
 * Texture unit that decodes a bitmap from an app asset with the shared decode options;
 * TextureUnitOfWork.apply uploads it.
 */
package com.melvezo.comicsracing.loading;

import android.graphics.BitmapFactory;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.DebugLog;

import java.io.IOException;
import java.io.InputStream;

public class TextureFromAssetsUnitOfWork extends TextureUnitOfWork {

	private String assetName;
	private AppServices services = AppServices.getInstance();
	
	public TextureFromAssetsUnitOfWork(String name, String assetName, boolean clampS, boolean clampT) {
		super(name, clampS, clampT);
		this.assetName = assetName;
	}

	@Override
	public void load() {
		try {
			InputStream in = services.context.getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
			loaded = true;
		} catch (IOException ex) {
			// On failure loaded stays false, so TextureUnitOfWork.apply calls load again before
			// uploading.
			DebugLog.error("TextureFromAssetsUnitOfWork.Load", ex);
		}
	}

}
