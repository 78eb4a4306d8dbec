/*
 * Persists a JsonSerializable as AES-encrypted JSON in one file whose location and streams the
 * subclass supplies. save serialises with toJson, encrypts with the BaseStore encryptor and writes
 * the bytes. getPrimary reads the whole file, decrypts it and fills a createFallback instance
 * through readJson. Both swallow IO, crypto and JSON failures: save reports them as false, and
 * getPrimary as null, which BaseStore.getStore turns into a fallback.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileStore extends BaseStore
{

	protected FileStore(Context context)
	{
		super(context);
	}

	protected abstract File getFile();

	protected abstract String getFileName();

	protected abstract InputStream openInput() throws FileNotFoundException;

	protected abstract OutputStream openOutput() throws IOException;

	/**
	 * Returns false when opening or writing fails or the stream is null. Errors from close are
	 * ignored, so a failed close still yields true.
	 */
	private boolean writeBytes(byte[] bytes)
	{
		OutputStream fos = null;
		try
		{
			fos = openOutput();
			if (fos == null)
			{
				throw new IOException();
			}
			fos.write(bytes);
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return true;
	}

	private byte[] readBytes()
	{
		byte[] ret = null;
		InputStream fis = null;
		try
		{
			fis = openInput();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads 1024-byte chunks until read returns -1, so an empty file yields a zero-length
			// array rather than null.
			byte[] buf = new byte[1024];
			for (;;)
			{
				int numRead = fis.read(buf);
				if (numRead == -1)
				{
					break;
				}
				baos.write(buf, 0, numRead);
			}
			ret = baos.toByteArray();
		}
		catch (IOException e)
		{
		}
		catch (Throwable exc)
		{
			// Any throwable other than IOException closes the stream and propagates. An
			// IOException leaves ret null and falls through to the close below.
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
			throw exc;
		}
		if (fis != null)
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}
		return ret;
	}

	public final boolean save(JsonSerializable value)
	{
		boolean success = false;
		try
		{
			String data = value.toJson().toString();
			success = writeBytes(getEncryptor().encrypt(data));
		}
		catch (JSONException e)
		{
		}
		catch (CryptoException e)
		{
		}
		return success;
	}

	@Override
	public final JsonSerializable getPrimary()
	{
		JsonSerializable ret = null;
		if (getFile().exists())
		{
			byte[] bytes = readBytes();
			if (bytes != null)
			{
				try
				{
					String data = getEncryptor().decryptToString(bytes);
					// createFallback supplies the blank instance that readJson fills. If parsing
					// fails partway, the partly filled object is dropped and null is returned.
					JsonSerializable value = createFallback();
					value.readJson(new JSONObject(data));
					ret = value;
				}
				catch (JSONException e)
				{
				}
				catch (CryptoException e)
				{
				}
			}
		}
		return ret;
	}

}
