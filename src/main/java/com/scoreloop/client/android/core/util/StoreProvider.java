/*
 * Supplies the JsonSerializable that a store currently holds; BaseStore implements it.
 */
package com.scoreloop.client.android.core.util;

public interface StoreProvider
{
	public abstract JsonSerializable getStore();
}
