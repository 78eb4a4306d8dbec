/*
 * Tracks one page of a paged query: the requested range, whether pages exist before and after it,
 * and the trimmed results of the last load. startRange must run before the range-based getters and
 * setResults, which otherwise throw IllegalStateException; reset returns to that unstarted state.
 */
package com.scoreloop.client.android.core.request;

import java.util.Collections;
import java.util.List;

import com.scoreloop.client.android.core.config.Range;

final class PagingState {
	private boolean hasNext = true;
	private boolean hasPrevious = false;
	private Range range = null;
	private List results = Collections.emptyList();
	/**
	 * Page size for new ranges, default 25, limited to 1..100 by setRangeLength and kept by reset.
	 */
	private int rangeLength = 25;
	
	private void requireRange() {
		if (!hasRange()) {
			throw new IllegalStateException("_lastRequestedRange must not be null");
		}
	}

	public final int getPageNumber() {
		requireRange();
		// Computed from the offset and the range length: with length 25, offset 0 gives 1 and
		// offset 25 gives 2.
		return 1 + range.getLocation() / range.getLength();
	}

	public final void startRange(final int location) {
		range = new Range(location, rangeLength);
	}

	public final void setResults(List results) {
		requireRange();
		hasPrevious = range.getLocation() > 0;
		// A list longer than the range means more data exists: with length 25, 26 results set
		// hasNext and the last is removed, so the list passed in must be mutable.
		hasNext = results.size() > range.getLength();
		while (results.size() > range.getLength())
			results.remove(results.size() - 1);
		this.results = Collections.unmodifiableList(results);
	}
	
	public final int getRangeOffset() {
		requireRange();
		return range.getLocation();
	}
	
	public final void setRangeLength(final int length) {
		if (length > 0 && length <= 100) {
			this.rangeLength = length;
		} else {
			throw new IllegalArgumentException("invalid range length: must be within [1..100]");
		}
	}
	
	public final int getLoadedCount() {
		requireRange();
		// Offset plus loaded items, e.g. offset 25 with 25 results gives 50.
		return range.getLocation() + results.size();
	}

	public final void setOffset(int offset) {
		requireRange();
		range.setLocation(offset);
	}

	public final List getResults() {
		return results;
	}

	public final int getPreviousOffset() {
		requireRange();
		// Clamped at zero: offset 10 with length 25 gives 0.
		return Math.max(0, range.getLocation() - rangeLength);
	}
	public final int getRangeLength() {
		return rangeLength;
	}

	public final boolean hasRange() {
		return range != null;
	}
	
	public final boolean hasNext() {
		return hasNext;
	}

	public final boolean hasPrevious() {
		return hasPrevious;
	}
	
	public final void reset() {
		hasNext = true;
		hasPrevious = false;
		range = null;
		results = Collections.emptyList();
	}
}
