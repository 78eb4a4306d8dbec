/*
 * A POST that adds a user to the owner's buddies, tagged with its own class so a controller can
 * tell its reply apart.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a user to the owner's buddies: POST /service/users/{owner}/buddies {"buddy_id"}.
 */
class BuddyRequest extends Request {

	/**
	 * Protected and non-final in use, so subclasses can reuse owner and user with their own path
	 * or body.
	 */
	protected final User owner;
	protected final User user;

	BuddyRequest(final RequestCallback callback, final Game game, final User owner, final User user) {
		super(callback);
		this.owner = owner;
		this.user = user;
		// The class object is the tag that a controller reads back through getUserData in
		// handleResponse.
		setUserData(BuddyRequest.class);
	}

	@Override
	public String getPath() {
		return String.format("/service/users/%s/buddies", owner.getIdentifier());
	}

	@Override
	public JSONObject getContent() {
		try {
			// Only the buddy's identifier is sent; the owner travels in the path.
			return new JSONObject().put("buddy_id", user.getIdentifier());
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid user data", e);
		}
	}

	@Override
	public HttpMethod2 getMethod() {
		return HttpMethod2.POST;
	}
}
