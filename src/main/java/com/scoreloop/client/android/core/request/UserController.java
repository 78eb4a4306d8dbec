/*
 * Sends user requests for one user, which is the one set through setUser or else the session user.
 * The requests load or update the user, load its buddies, add it as the session user's buddy, or
 * update its game context. handleResponse recognises each reply by the tag its request carries and
 * writes it into that user.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;
import com.scoreloop.client.android.core.util.JsonUtils;

import org.json.JSONObject;

/**
 * Loads and submits a user (by default the session's user), its buddies and its game context, and
 * adds it to the session user's buddies.
 */
public class UserController extends RequestController {

	/**
	 * Null until setUser is called; getUser then falls back to the session user.
	 */
	private User user;

	public UserController(final CompletionListener listener) {
		this(null, listener);
	}

	public UserController(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * The entity must be a User.
	 */
	public void setUser(final Entity entity) {
		// A null entity also fails this test and is rejected.
		if (!(entity instanceof User)) {
			throw new IllegalArgumentException("entity must be a User");
		}
		this.user = (User) entity;
	}

	@Override
	public User getUser() {
		return user != null ? user : getSessionUser();
	}

	public void loadUser() {
		prepareRequest();
		sendRequest(new UserRequest(getRequestCallback(), getGame(), getUser()));
	}

	public void submitUser() {
		prepareRequest();
		sendRequest(new UserUpdateRequest(getRequestCallback(), getGame(), getUser()));
	}

	public void loadBuddies() {
		prepareRequest();
		sendRequest(new UserBuddiesRequest(getRequestCallback(), getGame(), getUser()));
	}

	/**
	 * Adds the user to the session user's buddies.
	 */
	public void addAsBuddy() {
		prepareRequest();
		// The session user is the owner whose buddy list grows; getUser() is the buddy being
		// added.
		sendRequest(new BuddyRequest(getRequestCallback(), getGame(), getSessionUser(), getUser()));
	}

	/**
	 * Sends the user's context of this game.
	 */
	public void submitContext() {
		prepareRequest();
		sendRequest(new ContextUpdateRequest(getRequestCallback(), getUser(), getGame()));
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		final int status = response.getStatusCode();
		// Accepts 200 and 201; any other status becomes a failure for the listener.
		if (status != 200 && status != 201) {
			throw RequestException.fromResponse(response);
		}
		// The tag is compared by identity with each request class's tag object.
		final Object kind = request.getUserData();
		if (kind == UserBuddiesRequest.classTag2) {
			getUser().setBuddyUsers(response.getArray());
		} else if (kind == ContextRequest.classTag3 || kind == ContextUpdateRequest.classTag4) {
			final JSONObject content = response.getObject();
			// optInt gives 0 when the reply has no "version".
			getUser().setContext(JsonUtils.toMap(content.getJSONObject("context")), content.optInt("version"));
		} else if (kind == UserRequest.classTag || kind == UserUpdateRequest.classTag5) {
			getUser().readFromJson(response.getObject().getJSONObject(User.JSON_KEY));
		}
		// Tags that match no branch still report success, without changing the user.
		return true;
	}
}
