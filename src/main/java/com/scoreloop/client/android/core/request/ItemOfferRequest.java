/*
 * Fetches an item's offers by GET, sending user, currency, device and, when any are active, the
 * payment provider kinds. GameItemController sends it directly or right after a successful
 * ownership reply.
 */
package com.scoreloop.client.android.core.request;

import java.util.Set;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;
import com.scoreloop.client.android.core.util.JsonUtils;

import org.json.JSONObject;

class ItemOfferRequest extends Request {

	private final User		user;
	private final DeviceId	device;
	private final String	currency;

	public ItemOfferRequest(final RequestCallback callback, final Game game, final User user, final DeviceId device, final GameItem gameItem,
			final String currency) {
		super(callback);
		this.user = user;
		this.device = device;
		this.currency = currency;
		setMethod(HttpMethod2.GET);
		setPath(String.format("/service/games/%s/items/%s", game.getIdentifier(), gameItem.getIdentifier()));
		// Ten minutes: 10 * 60 * 1000 = 600000 milliseconds, the same as the game load.
		setTimeout(10 * 60 * 1000);
		setUserData(ItemOfferRequest.class);
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject data = new JSONObject();
		try {
			data.put("user_id", this.user.getIdentifier());
			data.put("currency", this.currency);
			data.put("device_id", this.device.getId());
			final Set activeProviders = PaymentProvider.getActiveProviders();
			// The payment kinds are left out entirely when the provider set is null or empty,
			// rather than sent as an empty array.
			if ((activeProviders != null) && (activeProviders.size() > 0)) {
				data.put("supported_payment_method_kinds", JsonUtils.toJsonArray(activeProviders));
			}
		}
		catch (final Exception e) {
			throw new IllegalStateException("Invalid request data", e);
		}
		return data;
	}
}
