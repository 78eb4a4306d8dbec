/*
 * Base for encrypted JSON stores: getStore returns the persisted object from getPrimary or, when
 * that yields null, a fresh createFallback instance.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;

public abstract class BaseStore implements StoreProvider
{

	protected final Context context;

	private final AesCipher encryptor;

	protected BaseStore(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("Context must not be null");
		}
		this.context = context;
		// Must come after the context assignment, because a subclass's getStoreName may read
		// context while this constructor is still running. The store name becomes the key
		// material.
		this.encryptor = new AesCipher("shared", getStoreName());
	}

	protected abstract JsonSerializable createFallback();

	protected abstract String getStoreName();

	protected final AesCipher getEncryptor()
	{
		return encryptor;
	}

	public abstract JsonSerializable getPrimary();

	@Override
	public final JsonSerializable getStore()
	{
		JsonSerializable store = getPrimary();
		return (store == null) ? createFallback() : store;
	}

}
