/*
 * Sends item requests for one game item and folds the replies back into it. setGameItem must come
 * first; fetchOffers, downloadItem and acquireItem each check the item, prepare and send one
 * request. The class that each request stores as its user data tells handleResponse which reply
 * arrived. A successful ownership reply starts an offer fetch instead of a notification, while any
 * other successful reply is read into the item.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;
import com.scoreloop.client.android.core.Cacheable;

import org.json.JSONObject;

/**
 * Works on one game item at a time: ownership, offers and download, each answered through
 * handleResponse.
 */
public class GameItemController extends RequestController {

	/** currency this controller should make offers in */
	private String currency;

	/** gameitem currently worked on */
	private GameItem gameItem;

	@Cacheable
	public GameItemController(final CompletionListener listener) {
		this(null, listener);
	}

	@Cacheable
	public GameItemController(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * Sets gameitem to be used for requests.
	 * 
	 * @param entity
	 *            entity to be used.
	 */
	@Cacheable
	public void setGameItem(final Entity entity) {
		// asGameItem does the conversion, and whatever it returns replaces the current item.
		gameItem = GameItem.asGameItem(entity);
	}

	@Cacheable
	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) {
		try {
			boolean needsNotification = false;
			final int statusCode = response.getStatusCode();
			// Both 200 and 201 count as success, but only when there is a body; anything else is
			// thrown as a failure.
			if ((statusCode == 200 || statusCode == 201) && response.getValue() != null) {
				final Object requestType = request.getUserData();
				final JSONObject content = (JSONObject) response.getValue();
				// Compares by identity with the class stored as user data. After an acquire, the
				// ownership body is not read; offers are fetched at once and false is returned, so
				// the listener hears only when the offer reply lands.
				if (requestType == ItemOwnershipRequest.class) {
					fetchOffers();
				} else {
					gameItem.readFromJson(content.getJSONObject(GameItem.ITEM_TYPE));
					needsNotification = true;
				}
			}
			else {
				throw new Exception("Request failed");
			}
			return needsNotification;
		}
		catch (final Throwable t) {
			throw rethrow(t);
		}
	}

	@Cacheable
	public String getCurrency() {
		return currency;
	}

	@Cacheable
	public GameItem getGameItem() {
		return gameItem;
	}

	@Cacheable
	public void fetchOffers() {
		// The same guard opens all three request methods, so none sends without an item.
		if (gameItem == null) {
			throw new IllegalStateException("gameItem is null. did you call setGameItem() ?");
		}
		prepareRequest();
		sendRequest(new ItemOfferRequest(getRequestCallback(), getGame(), getUser(), getSession().getDeviceId(), this.gameItem, this.currency));
	}

	@Cacheable
	public void downloadItem() {
		if (gameItem == null) {
			throw new IllegalStateException("gameItem is null. did you call setGameItem() ?");
		}
		prepareRequest();
		sendRequest(new ItemDownloadRequest(getRequestCallback(), getGame(), getUser(), this.gameItem));
	}

	@Cacheable
	public void acquireItem() {
		if (gameItem == null) {
			throw new IllegalStateException("gameItem is null. did you call setGameItem() ?");
		}
		prepareRequest();
		sendRequest(new ItemOwnershipRequest(getRequestCallback(), getGame(), getUser(), this.gameItem));
	}

	/**
	 * Lets the failures thrown in handleResponse escape without wrapping, as in GameController.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}
}
