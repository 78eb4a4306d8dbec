/*
 * Asks the server for an item's download URL by POST, with the user's identifier as the only body
 * field. Method, path and user data are all fixed in the constructor.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ItemDownloadRequest extends Request {

	private final User	user;

	protected ItemDownloadRequest(final RequestCallback callback, final Game game, final User user, final GameItem gameItem) {
		super(callback);
		this.user = user;
		setMethod(HttpMethod2.POST);
		setPath(String.format("/service/games/%s/items/%s/download_url", game.getIdentifier(), gameItem.getIdentifier()));
		// The class itself is stored as user data. GameItemController treats it as a reply other
		// than ownership, so the item JSON is read and the listener is notified.
		setUserData(ItemDownloadRequest.class);
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject data = new JSONObject();
		try {
			data.put("user_id", this.user.getIdentifier());
		}
		catch (final JSONException e) {
			// Only a JSONException is wrapped here; other failures, such as a null user, pass
			// through unwrapped.
			throw new IllegalStateException("Invalid user-id", e);
		}
		return data;
	}
}
