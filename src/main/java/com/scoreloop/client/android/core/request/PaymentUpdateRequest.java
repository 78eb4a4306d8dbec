/*
 * Shared base for the pay and refund requests. Both send PUT with the payment's JSON under
 * Payment.PAYMENT_TYPE, and optional payment-method details get that JSON first.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.JsonReadable;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

abstract class PaymentUpdateRequest extends PaymentRequest {

    private final JsonReadable paymentDetails;
    
    public PaymentUpdateRequest(RequestCallback requestCallback, Game game, User user, Payment payment, JsonReadable paymentDetails) {
        super(requestCallback, game, user, payment);

        this.paymentDetails = paymentDetails;
    }

    /**
     * Final, so every update request uses PUT; subclasses differ only in path and tag.
     */
    @Override
    public final HttpMethod2 getMethod() {
        return HttpMethod2.PUT;
    }

    @Override
    public final JSONObject getContent() {
        final JSONObject object = new JSONObject();
        try {
            JSONObject paymentObject = payment.toJson();
            // When no details were given, the body is the plain payment JSON.
            if (paymentDetails != null) {
                // The details object receives the same JSONObject that is then put into the body,
                // so the body is built only after this call returns.
                paymentDetails.readFromJson(paymentObject);
            }
            object.put(Payment.PAYMENT_TYPE, paymentObject);
        } catch (final JSONException e) {
            // A checked JSONException from toJson or put becomes an unchecked
            // IllegalStateException.
            throw new IllegalStateException("Invalid payment data", e);
        }
        return object;
    }

}
