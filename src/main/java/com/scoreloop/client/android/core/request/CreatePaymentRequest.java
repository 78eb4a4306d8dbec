/*
 * Builds the POST request that creates a payment for a user in a game. The path is built from the
 * game and user identifiers, and the body wraps the payment's JSON.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CreatePaymentRequest extends PaymentRequest {

    public CreatePaymentRequest(RequestCallback requestCallback, Game game, User user, Payment payment) {
        super(requestCallback, game, user, payment);
        // The class object is the tag PaymentController.handleResponse compares against; for this
        // tag it reads the payment back on status 201 or 200.
        setUserData(CreatePaymentRequest.class);
    }

    @Override
    public final String getPath() {
        return String.format("/service/games/%s/users/%s/payments",
                game.getIdentifier(), user.getIdentifier());
    }

    @Override
    public final JSONObject getContent() {
        final JSONObject object = new JSONObject();
        try {
            // The key is Payment.PAYMENT_TYPE, the same key handleResponse reads the reply from.
            // The checked JSONException becomes an unchecked IllegalStateException.
            object.put(Payment.PAYMENT_TYPE, payment.toJson());
        } catch (final JSONException e) {
            throw new IllegalStateException("Invalid payment data", e);
        }
        return object;
    }

    @Override
    public final HttpMethod2 getMethod() {
        return HttpMethod2.POST;
    }

}
