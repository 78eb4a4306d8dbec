/*
 * Builds the GET request for the payment methods and price tiers of one game item. The body
 * carries the device id and an optional currency.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentMethodsRequest extends Request {

    private final String   currency;
    private final DeviceId device;

    public PaymentMethodsRequest(RequestCallback requestCallback, Game game, Entity item, DeviceId device, String currency) {
        super(requestCallback);
        // The method and path are set in the constructor rather than through getMethod and getPath
        // overrides.
        setMethod(HttpMethod2.GET);
        // The game and item identifiers fill the two placeholders, so both must be non-null
        // objects when the request is built.
        setPath(String.format("/service/games/%s/items/%s/price_tier/payment_methods", game.getIdentifier(), item.getIdentifier()));
        setTimeout(600000L);

        this.device = device;
        this.currency = currency;
    }

    @Override
    public final JSONObject getContent() {
        JSONObject object = new JSONObject();
        try {
            // A null device throws a NullPointerException here, when the content is built rather
            // than at construction.
            object.put("device_id", device.getId());
            // In org.json, putting a null value removes the key, so the "currency" field is
            // omitted when no currency was set.
            object.put("currency", currency);
        } catch (final JSONException e) {
            throw new IllegalStateException("Invalid device data", e);
        }
        return object;
    }

}
