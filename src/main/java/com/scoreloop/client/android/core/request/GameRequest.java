/*
 * Describes a GET for one game, built from the entity's identifier, which GameController sends to
 * fetch that game.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONObject;

final class GameRequest extends Request {

	private final Entity	game;

	public GameRequest(final RequestCallback callback, final Entity game) {
		super(callback);
		this.game = game;
	}

	@Override
	public final String getPath() {
		return String.format("/service/games/%s", game.getIdentifier());
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject data = new JSONObject();
		return data;
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.GET;
	}
}
