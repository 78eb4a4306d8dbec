/*
 * Immutable cached value with its creation time and lifetime in milliseconds. ObjectCache.cleanup
 * treats it as expired once createdAt plus timeToLive is earlier than now.
 */
package com.scoreloop.client.android.core.util;

final class CacheEntry
{

	private final Object value;
	private final long createdAt;
	private final long timeToLive;

	CacheEntry(Object value, long now, long duration)
	{
		this.value = value;
		this.createdAt = now;
		this.timeToLive = duration;
	}

	final long getCreatedAt()
	{
		return this.createdAt;
	}

	final long getTimeToLive()
	{
		return this.timeToLive;
	}

	final Object getValue()
	{
		return this.value;
	}
}
