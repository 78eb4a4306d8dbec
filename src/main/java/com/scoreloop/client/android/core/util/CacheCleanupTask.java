/*
 * Runnable that ObjectCache posts to its handler; running it calls cleanup on that cache.
 */
package com.scoreloop.client.android.core.util;

final class CacheCleanupTask implements Runnable
{

	private ObjectCache cache;

	CacheCleanupTask(ObjectCache cache)
	{
		this.cache = cache;
	}

	@Override
	public final void run()
	{
		this.cache.cleanup();
	}

}
