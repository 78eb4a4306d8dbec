/*
 * Abstract base that stores one RequestCallback at construction and returns it from a final
 * getter.
 */
package com.scoreloop.client.android.core.http;

public abstract class ListenerHolder {

	private final RequestCallback	listener;

	public ListenerHolder(RequestCallback listener) {
		this.listener = listener;
	}

	public final RequestCallback getListener() {
		return listener;
	}
}
