/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding, using 16 bytes derived once at
 * construction from two strings. Every encrypt or decrypt call re-initialises one lazily created
 * Cipher with the same key and IV, so equal plaintexts always give equal ciphertexts. The same
 * shared Cipher also means calls on one instance must not overlap across threads. The string
 * variants wrap the byte variants with TextCodec, so decryptFromString reverses encryptToString,
 * and every failure surfaces as CryptoException.
 */
package com.scoreloop.client.android.core.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

	/**
	 * Created on first use by getCipher and then reused; each operation calls init again, so no
	 * CBC state carries over between calls.
	 */
	private Cipher cipher = null;

	private final SecretKeySpec key;

	private final byte[] iv;

	public AesCipher(String clientIdentifier, String storeName)
	{
		// The same 16 bytes serve as both IV and key, so the key is AES-128.
		this.iv = deriveKeyMaterial(clientIdentifier, storeName);
		this.key = new SecretKeySpec(this.iv, "AES");
	}

	private Cipher getCipher() throws CryptoException
	{
		if (this.cipher == null)
			try
			{
				this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new CryptoException(e);
			}
			catch (NoSuchPaddingException e)
			{
				throw new CryptoException(e);
			}
		return this.cipher;
	}

	/**
	 * Mixes the SHA-1 digests of both strings into 16 bytes, which serve as both AES key and IV.
	 */
	private static byte[] deriveKeyMaterial(String clientID, String gameId)
	{
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("SHA1");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		md.reset();
		// Each digest is taken over the string's bytes in the platform default charset, so the
		// derived key depends on that charset.
		md.update(gameId.getBytes());
		byte dg0[] = md.digest();
		md.reset();
		md.update(clientID.getBytes());
		byte dg1[] = md.digest();
		byte ret[] = new byte[16];

		final int MULTOFF1 = 6;
		final int MULTOFF2 = 3;

		// Both SHA-1 digests are 20 bytes long. Byte i takes dg0 at offset i+6 and dg1 at offset
		// i+3, both wrapping modulo 20, and XORs them with a constant. For example, i = 0 uses
		// dg0[6] ^ dg1[3], and i = 15 uses dg0[1] ^ dg1[18].
		for (int i = 0; i < ret.length; i++)
			ret[i] = (byte) (dg0[(i + MULTOFF1) % dg0.length] ^ dg1[(i + MULTOFF2) % dg1.length] ^ 0x3E);
		return ret;
	}

	public final String encryptToString(String data) throws CryptoException
	{
		return TextCodec.encode(this.encrypt(data));
	}

	public final String decryptToString(byte[] data) throws CryptoException
	{
		try
		{
			// Mode 2 is Cipher.DECRYPT_MODE.
			getCipher().init(2, this.key, new IvParameterSpec(this.iv));
			// doFinal checks and strips the PKCS5 padding, so a wrong key or corrupted bytes
			// usually fail here with a GeneralSecurityException.
			String ret = new String(getCipher().doFinal(data), "UTF8");
			return ret;
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
		catch (ArrayStoreException e)
		{
			throw new CryptoException(e);
		}
	}

	public final byte[] encrypt(String data) throws CryptoException
	{
		try
		{
			// Mode 1 is Cipher.ENCRYPT_MODE. The output is the UTF-8 length rounded up to the next
			// multiple of 16: 5 bytes become 16, and 16 bytes become 32.
			getCipher().init(1, this.key, new IvParameterSpec(this.iv));
			byte ret[] = getCipher().doFinal(data.getBytes("UTF8"));
			return ret;
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
		catch (ArrayStoreException e)
		{
			throw new CryptoException(e);
		}
	}

	public final String decryptFromString(String data) throws CryptoException
	{
		try
		{
			// An IOException from TextCodec.decode on malformed text is wrapped, so callers only
			// ever see CryptoException.
			return decryptToString(TextCodec.decode(data));
		}
		catch (IOException e)
		{
			throw new CryptoException(e);
		}
	}

}
