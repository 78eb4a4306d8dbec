package com.melvezo.comicsracing.loading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Decodes a bitmap in load() and uploads it as a GL texture in apply(), which has to run on the
 * thread that owns the GL context.
 */
public abstract class TextureUnitOfWork extends UnitOfWork {

	protected Bitmap bitmap;
	protected boolean clampS, clampT;
	
	protected static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	static {
		// Keeps the pixel size of the source rather than scaling it to the screen density.
		decodeOptions.inScaled = false;			
		decodeOptions.inPurgeable = true;
	}
	
	public int textureId;
	
	public TextureUnitOfWork(String name, boolean clampS, boolean clampT) {
		super(name);
		this.clampS = clampS;
		this.clampT = clampT;
	}
	
	/**
	 * Uploads texture to GPU.
	 * @param bitmap - data to use for creation of texture.
	 * @param clampS - controls the behavior of texture repeat in horizontal direction.
	 * @param clampT - controls the behavior of texture repeat in vertical direction.
	 * @return texture identifier assigned by OpenGL.
	 */
	private static int uploadTexture(Bitmap bitmap, boolean clampS, boolean clampT)  {
		 
		// Leaves the new texture bound to GL_TEXTURE_2D, and the parameters set below apply to
		// that binding.
		int[] texCache = new int[1];
		GLES20.glGenTextures(1, texCache, 0);
		int texture = texCache[0];
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

		// Level 0 only; no mipmaps are made, which fits the plain linear min filter set below.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		
		// Sets the filtering parameters for the texture. 
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); 
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);	
		
		if (clampS) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		}
		
		if (clampT) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		}

		return texture;
	}
	
	@Override
	public abstract void load();
	
	@Override
	public void apply() {
		if (!loaded) {
			// Decodes here if load() has not run or did not succeed.
			load();
		}
		
		textureId = uploadTexture(bitmap, clampS, clampT);
		// The pixels now live on the GPU, so the bitmap memory is freed. loaded is then cleared so
		// a later apply() decodes again.
		bitmap.recycle();
		loaded = false;
	}

}
