/*
 * Converts bytes to Base64 text on one unbroken line and back, reporting malformed text as
 * IOException.
 */
package com.scoreloop.client.android.core.util;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text form of binary data (encrypted stores, image uploads).
 */
public final class TextCodec
{

	private TextCodec()
	{
	}

	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) throws IOException
	{
		try
		{
			return Base64.decode(text, Base64.DEFAULT);
		}
		catch (IllegalArgumentException e)
		{
			// Android's decoder signals bad input with IllegalArgumentException, which is turned
			// here into the declared IOException.
			throw new IOException(e);
		}
	}

}
