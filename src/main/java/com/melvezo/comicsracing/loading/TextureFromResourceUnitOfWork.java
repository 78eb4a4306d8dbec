/*
 * Texture unit that decodes a bitmap from an Android resource id with the shared decode options
 * and marks itself loaded; TextureUnitOfWork.apply uploads it.
 */
package com.melvezo.comicsracing.loading;

import android.graphics.BitmapFactory;

public class TextureFromResourceUnitOfWork extends TextureUnitOfWork {

	private int resourceId;
	
	public TextureFromResourceUnitOfWork(String name, int resourceId, boolean clampS, boolean clampT) {
		super(name, clampS, clampT);
		this.resourceId = resourceId;
	}

	@Override
	public void load() {
		bitmap = BitmapFactory.decodeResource(services.context.getResources(), resourceId, decodeOptions);
		loaded = true;
	}

}
