/*
 * Places a FileStore's encrypted file on external storage, inside a folder named by a fixed store
 * name. Because that name is constant, BaseStore derives the same key for every subclass, unlike
 * the internal store. openOutput recreates the file before each write. canWriteExternalStorage
 * lets callers check the manifest before saving.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class ExternalFileStore extends FileStore
{

	/**
	 * Cached result of canWriteExternalStorage; null means the lookup has not run yet.
	 */
	private Boolean writePermission = null;

	protected ExternalFileStore(Context context)
	{
		super(context);
	}

	@Override
	protected final File getFile()
	{
		// The path is externalStorageDirectory/storeName/fileName, with the file name supplied by
		// the subclass.
		File file = new File(Environment.getExternalStorageDirectory(), getStoreName());
		return new File(file, getFileName());
	}

	@Override
	protected final String getStoreName()
	{
		return "Scoreloop";
	}

	@Override
	protected final InputStream openInput() throws FileNotFoundException
	{
		return new BufferedInputStream(new FileInputStream(getFile()));
	}

	@Override
	protected final OutputStream openOutput() throws IOException
	{
		boolean success = true;
		File file = getFile();
		// An existing file is deleted and recreated empty. If the delete or mkdirs fails, the
		// branch is skipped and the FileOutputStream constructor reports any problem as
		// FileNotFoundException.
		if (!file.exists() || file.delete())
		{
			File pd = file.getParentFile();
			if (pd.exists() || pd.mkdirs())
			{
				success = file.createNewFile();
			}
		}
		// createNewFile returns false when the file already exists, for example if something
		// recreated it between the delete and the create.
		if (!success)
			throw new IOException();
		return new FileOutputStream(file);
	}

	public final boolean canWriteExternalStorage()
	{
		if (writePermission == null)
		{
			try
			{
				final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				// Checks only whether the manifest requests the permission, not whether it is
				// currently granted.
				writePermission = Arrays.asList(packageInfo.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE");
			}
			catch (final PackageManager.NameNotFoundException e)
			{
				writePermission = false;
			}
		}
		return writePermission;
	}

}
