/*
 * Takes ownership of an item for the user, by POST to the item's ownerships path with the user's
 * identifier as the body.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONObject;

class ItemOwnershipRequest extends Request {

	private final User	user;

	protected ItemOwnershipRequest(final RequestCallback callback, final Game game, final User user, final GameItem gameItem) {
		super(callback);
		this.user = user;
		setMethod(HttpMethod2.POST);
		setPath(String.format("/service/games/%s/items/%s/ownerships", game.getIdentifier(), gameItem.getIdentifier()));
		// GameItemController checks for this exact class and answers a successful reply by
		// fetching offers.
		setUserData(ItemOwnershipRequest.class);
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject data = new JSONObject();
		try {
			data.put("user_id", this.user.getIdentifier());
		}
		catch (final Exception e) {
			throw new IllegalStateException("Invalid user-id", e);
		}
		return data;
	}
}
