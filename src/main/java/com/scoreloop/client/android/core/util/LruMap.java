/*
 * Access-ordered map backing ObjectCache's strong tier; it demotes its least recently used entry
 * instead of dropping it.
 */
package com.scoreloop.client.android.core.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap
{

	private static final long serialVersionUID = 1L;

	private ObjectCache cache;

	LruMap(ObjectCache cache, int size)
	{
		// The true flag orders entries by access. The capacity is only an initial size; the real
		// limit is cache.maxSize.
		super(size, 0.75F, true);
		this.cache = cache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest)
	{
		boolean removed = false;
		// Called after each put. With maxSize 100, the 101st entry pushes the least recently
		// accessed one into softCache as a SoftReference, and returning true removes it from this
		// map.
		if (size() > this.cache.maxSize)
		{
			this.cache.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
			removed = true;
		}
		return removed;
	}

}
