/*
 * Loads the list of the game's items for the session user through GameItemsRequest, and keeps the
 * parsed list once a 200 reply has been fully read. getGameItems returns that list, and the
 * listener hears onSuccess through RequestController.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads the game's items, each with the session user's ownership; the reply is
 * [{"item": {...}}, ...].
 */
public class GameItemsController extends RequestController {

	private String gameVersion;
	/**
	 * Empty until a load succeeds; afterwards an unmodifiable list, so callers cannot change it.
	 */
	private List<GameItem> gameItems = Collections.emptyList();

	public GameItemsController(final CompletionListener listener) {
		// A null session makes RequestController use Session.getCurrentSession().
		this(null, listener);
	}

	public GameItemsController(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * Loads only the items for this game version.
	 */
	public void setGameVersion(final String gameVersion) {
		// Null, the default, is passed on unchanged to GameItemsRequest.
		this.gameVersion = gameVersion;
	}

	public void loadGameItems() {
		// Cancels this controller's earlier requests, so only the newest load reports.
		prepareRequest();
		sendRequest(new GameItemsRequest(getRequestCallback(), getSession().getDeviceId(), getGame(), getSessionUser(),
				Collections.emptyList(), SearchOperator.EXACT, gameVersion, null, null));
	}

	public List<GameItem> getGameItems() {
		return gameItems;
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		// A non-200 reply throws; RequestController.complete catches it and reports it to the
		// listener's onFailure.
		if (response.getStatusCode() != 200) {
			throw RequestException.fromResponse(response);
		}
		final JSONArray array = response.getArray();
		final List<GameItem> items = new ArrayList<GameItem>();
		for (int i = 0; i < array.length(); i++) {
			// Each array element must hold an object under GameItem.ITEM_TYPE; a missing key
			// throws JSONException and the whole load fails.
			items.add(new GameItem(array.getJSONObject(i).getJSONObject(GameItem.ITEM_TYPE)));
		}
		// Assigned only after every element parsed, so a failed load keeps the previous list.
		gameItems = Collections.unmodifiableList(items);
		return true;
	}
}
