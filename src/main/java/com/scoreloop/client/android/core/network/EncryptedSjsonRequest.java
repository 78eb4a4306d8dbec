/*
 * Encrypts a request body before it is posted and decrypts the reply, using AES in CBC mode with
 * PKCS7 padding and a key given at construction. The constructor fails fast with
 * IllegalStateException when the platform lacks that cipher. postEncrypted wraps
 * RequestBase.postBytes between an encrypt step and a decrypt step.
 */
package com.scoreloop.client.android.core.network;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpPost;

/* package */final class EncryptedSjsonRequest extends RequestBase {

	/**
	 * Used by both steps of postEncrypted and reinitialized before each one, so calls on one
	 * instance must not overlap.
	 */
	private final Cipher	cipher;
	private final byte[]	key;

	/* package */EncryptedSjsonRequest(Context ctx, URI target, byte[] key) {
		super(ctx, target);
		try {
			this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		catch (NoSuchPaddingException e) {
			throw new IllegalStateException(e);
		}
		this.key = key;
	}

	@Override
	protected final String getContentType() {
		return "x-application/sjson";
	}

	@Override
	/* package */final String postEncrypted(HttpPost post, String data) {
		final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		byte[] enc;

		try {
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(key));
			// Text is encoded as UTF-8 before encryption, and the reply is decoded the same way
			// below.
			enc = cipher.doFinal(data.getBytes("UTF8"));
		}
		catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e) {
			throw EncryptedSjsonRequest.<RuntimeException> rethrowUnchecked(e);
		}

		final byte[] bytes = super.postBytes(post, enc);

		try {
			// A reply not encrypted with the same key and parameters makes doFinal fail, which
			// surfaces as IllegalStateException.
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(key));
			return new String(cipher.doFinal(bytes), "UTF8");
		}
		catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e) {
			throw EncryptedSjsonRequest.<RuntimeException> rethrowUnchecked(e);
		}

	}

	// passes a checked exception on as it is, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
