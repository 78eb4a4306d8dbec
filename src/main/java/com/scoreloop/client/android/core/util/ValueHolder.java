/*
 * Wraps one object set at construction; getState is final, so subclasses cannot change what it
 * returns.
 */
package com.scoreloop.client.android.core.util;

/**
 * Holds one value that never changes.
 */
public class ValueHolder
{

	private final Object state;

	public ValueHolder(Object state)
	{
		this.state = state;
	}

	public final Object getState()
	{
		return state;
	}

}
