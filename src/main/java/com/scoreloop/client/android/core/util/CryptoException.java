/*
 * Checked exception that AesCipher uses to wrap every cryptographic, encoding or decoding failure.
 */
package com.scoreloop.client.android.core.util;

public class CryptoException extends Exception
{

	private static final long serialVersionUID = -2979747516617376596L;

	public CryptoException()
	{
		super();
	}

	public CryptoException(Throwable cause)
	{
		super(cause);
	}

}
