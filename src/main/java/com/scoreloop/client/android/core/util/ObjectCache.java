/*
 * Caches objects in two tiers: a size-bounded LRU map of strong entries with lifetimes, and a map
 * of soft references to entries that expired or were evicted. put stores a timestamped CacheEntry
 * and schedules cleanup on the handler. cleanup moves expired entries to the soft tier and reposts
 * itself, and get checks the strong tier before the soft one. The strong map is guarded by
 * synchronizing on itself, while the soft tier relies on ConcurrentHashMap.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache for storing any kind of java objects
 */
public class ObjectCache
{

	/** Runs the scheduled cleanups. */
	private Handler handler = new MainThreadHandler();

	/** Access-ordered map holding the entries strongly. */
	private HashMap strongCache;

	/** Expired or evicted entries, held by soft references. */
	ConcurrentHashMap softCache;

	/** Runnable that performs the cleanup when the delay has passed. */
	private final Runnable cleanupTask = new CacheCleanupTask(this);

	/** The delay used to schedule the next cleanup. */
	private long nextCleanupDelay;

	/** Number of entries above which the strong cache evicts its eldest entry. */
	int maxSize;

	private ObjectCache()
	{
		maxSize = 100;
		this.nextCleanupDelay = 0L;

		// LruMap reads maxSize from this cache, so maxSize must be set before any put. maxSize / 2
		// is only the initial capacity.
		this.strongCache = new LruMap(this, maxSize / 2);
		this.softCache = new ConcurrentHashMap<Object, Object>((maxSize / 2));
	}

	public ObjectCache(byte unused)
	{
		this();
	}

	private void scheduleCleanup(long delay)
	{
		if (delay > 0L)
		{
			// Keeps the smallest positive delay seen. After puts with 5000 and 2000 ms the delay
			// is 2000, and a later 8000 leaves it at 2000; zero or negative delays change nothing.
			if (delay < this.nextCleanupDelay)
				this.nextCleanupDelay = delay;
			else if (this.nextCleanupDelay == 0L)
				this.nextCleanupDelay = delay;
		}
		// Removing first keeps at most one cleanup pending. Each put reposts with the full delay,
		// so cleanup runs only after a whole delay passes without a put.
		this.handler.removeCallbacks(this.cleanupTask);
		if (this.nextCleanupDelay > 0L)
			this.handler.postDelayed(this.cleanupTask, this.nextCleanupDelay);
	}

	/**
	 * This get method does not cause the {@link #cleanup()} being executed initially.
	 */
	public final Object get(Object key)
	{
		synchronized (this.strongCache)
		{
			CacheEntry entry = (CacheEntry) this.strongCache.get(key);

			if (entry != null)
			{
				// Removing and re-putting refreshes the entry's LRU position. createdAt is
				// unchanged, so access does not extend the entry's lifetime.
				this.strongCache.remove(key);
				this.strongCache.put(key, entry);

				return entry.getValue();
			}
		}

		SoftReference softReference = (SoftReference) this.softCache.get(key);

		if (softReference != null)
		{
			// A soft hit is returned without being moved back to the strong tier; a cleared
			// reference is removed.
			CacheEntry entry = (CacheEntry) softReference.get();
			if (entry != null)
				return entry.getValue();
			else
				this.softCache.remove(key);
		}

		return null;
	}

	public final void cleanup()
	{
		long now = System.currentTimeMillis();
		synchronized (this.strongCache)
		{
		// Iterates over a copy of the keys, because the loop removes entries from the map.
		Set keySet = new HashSet(this.strongCache.keySet());

		// Soft entries last only until the next cleanup: this clear drops them before the entries
		// expiring now are added.
		this.softCache.clear();

		for (Iterator localIterator = keySet.iterator(); localIterator.hasNext();)
		{
			Object key = localIterator.next();
			CacheEntry cachedValue = (CacheEntry) this.strongCache.get(key);

			// expired entries move to the soft cache
			if (cachedValue.getCreatedAt() + cachedValue.getTimeToLive() < now)
				synchronized (this.strongCache)
				{
					// With the strict <, an entry created at 1000 with a 500 ms lifetime moves
					// here only once now reaches 1501.
					this.softCache.put(key, new SoftReference(cachedValue));
					this.strongCache.remove(key);
				}
		}
		}
		// Reposting with the current delay makes cleanup recur at that interval for as long as the
		// delay stays positive.
		scheduleCleanup(this.nextCleanupDelay);
	}

	public final void put(Object key, Object value, long lifeTime)
	{
		long now = System.currentTimeMillis();

		// A null value stores nothing but still schedules a cleanup. A non-null value replaces any
		// entry under the key with a freshly timestamped one.
		if (value != null)
		{
			synchronized (this.strongCache)
			{
				this.strongCache.put(key, new CacheEntry(value, now, lifeTime));
			}
		}
		scheduleCleanup(lifeTime);
	}

	public final void clear()
	{
		synchronized (this.strongCache)
		{
			this.strongCache.clear();
		}
		synchronized (this.softCache)
		{
			this.softCache.clear();
		}
	}

}
