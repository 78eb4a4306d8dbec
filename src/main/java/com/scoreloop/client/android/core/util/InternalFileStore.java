/*
 * Keeps a FileStore's file in the app's private files directory and opens it through the Context
 * file API. Using the package name as the store name gives each app its own derived key.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalFileStore extends FileStore
{

	public InternalFileStore(Context context)
	{
		super(context);
	}

	@Override
	protected final File getFile()
	{
		return new File(this.context.getFilesDir(), getFileName());
	}

	@Override
	protected final String getStoreName()
	{
		return this.context.getPackageName();
	}

	@Override
	protected final InputStream openInput() throws FileNotFoundException
	{
		return new BufferedInputStream(this.context.openFileInput(getFileName()));
	}

	@Override
	protected final OutputStream openOutput() throws IOException
	{
		try
		{
			// MODE_PRIVATE replaces any existing content. A NullPointerException from the Context
			// becomes an IOException, so writeBytes reports false.
			return this.context.openFileOutput(getFileName(), Context.MODE_PRIVATE);
		}
		catch (NullPointerException npe)
		{
			throw new IOException();
		}
	}

}
