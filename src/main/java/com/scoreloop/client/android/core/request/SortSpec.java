/*
 * One sort rule: a field name and a direction, read back as the symbol string ASC or DESC.
 */
package com.scoreloop.client.android.core.request;

final class SortSpec {

	private final String field;
	private final SortOrder order;

	public SortSpec(final String field, final SortOrder order) {
		this.field = field;
		this.order = order;
	}

	public final String getField() {
		return this.field;
	}

	public final String getOrderString() {
		return this.order.toString();
	}
}
