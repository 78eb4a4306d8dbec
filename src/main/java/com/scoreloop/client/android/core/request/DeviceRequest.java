/*
 * Represents one device registration call whose type picks the HTTP method and body: verify is a
 * GET naming the device by id or uuid together with the system, create a POST and update a PUT,
 * both carrying the device JSON under DeviceId.DEVICE_KEY. The path is per game only when the game
 * has an id.
 */
package com.scoreloop.client.android.core.request;

import java.nio.channels.IllegalSelectorException;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

final class DeviceRequest extends Request {
	private final DeviceId device;
	private final Game game;
	private final DeviceRequestType type;

	public DeviceRequest(final RequestCallback callback, final Game game, final DeviceId device, final DeviceRequestType type) {
		super(callback);
		this.game = game;
		this.device = device;
		this.type = type;
	}

	@Override
	public final String getPath() {
		// Without a game or game id the path is "/service/device"; with game id g it becomes
		// "/service/games/g/device".
		return (this.game == null || this.game.getId() == null) ? "/service/device" : String.format("/service/games/%s/device", this.game.getId());
	}

	@Override
	public final JSONObject getContent() {
		final JSONObject json = new JSONObject();

		try {
			switch (this.type) {
			case VERIFY:
				// A known server id takes precedence; the uuid is sent only while the device has
				// no id.
				if (this.device.hasId()) {
					json.put("id", this.device.getId());
				} else {
					json.put("uuid", this.device.getUuid());
				}
				json.put("system", DeviceId.getSystem());

				break;

			case CREATE:
			case UPDATE:
				json.put(DeviceId.DEVICE_KEY, this.device.toJson());
				break;

			default:
				// Any type outside the handled cases throws unchecked.
				throw new IllegalSelectorException();
			}
		} catch (final JSONException e) {
			throw new IllegalStateException("Invalid device data", e);
		}

		return json;
	}

	@Override
	public final HttpMethod2 getMethod() {
		final HttpMethod2 method;

		switch (this.type) {
		case VERIFY:
			method = HttpMethod2.GET;
			break;

		case CREATE:
			method = HttpMethod2.POST;
			break;

		case UPDATE:
			method = HttpMethod2.PUT;
			break;

		default:
			throw new IllegalSelectorException();
		}

		return method;
	}

	public final DeviceRequestType getType() {
		return this.type;
	}
}
