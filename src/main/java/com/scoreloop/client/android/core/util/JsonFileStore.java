/*
 * Gives the base store a fixed file name and the caller's own object as fallback, so loading fills
 * that one instance.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;

/**
 * Keeps one JSON-serializable object in an encrypted file of the app; loading reads the file into
 * that object.
 */
public final class JsonFileStore extends InternalFileStore
{

	private final String fileName;

	private final JsonSerializable value;

	public JsonFileStore(Context context, String fileName, JsonSerializable value)
	{
		super(context);
		this.fileName = fileName;
		this.value = value;
	}

	@Override
	protected JsonSerializable createFallback()
	{
		return value;
	}

	@Override
	protected String getFileName()
	{
		return fileName;
	}

	/**
	 * Reads the file into the object; returns false when there is no readable file.
	 */
	public boolean load()
	{
		// Success depends only on whether the base store produced a primary value.
		return getPrimary() != null;
	}

}
