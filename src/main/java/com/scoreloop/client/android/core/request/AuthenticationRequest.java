/*
 * Builds the session-opening request: the game's identifier goes in the path and the device's id
 * goes in the body.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a session for the device's user: POST /service/games/{game}/session {"device_id"}; the
 * reply is {"user": {...}, "terms": {"version"}}.
 */
final class AuthenticationRequest extends Request {

	private final Game game;
	private final DeviceId device;

	AuthenticationRequest(final RequestCallback callback, final Game game, final DeviceId device) {
		super(callback);
		this.game = game;
		this.device = device;
	}

	@Override
	public final String getPath() {
		// Only the game is in the path; the user is named by the reply, not by the request.
		return String.format("/service/games/%s/session", game.getIdentifier());
	}

	@Override
	public final JSONObject getContent() {
		try {
			// The body is the single key "device_id"; a JSONException while building it surfaces
			// as IllegalStateException.
			return new JSONObject().put("device_id", device.getId());
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid device data", e);
		}
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.POST;
	}
}
