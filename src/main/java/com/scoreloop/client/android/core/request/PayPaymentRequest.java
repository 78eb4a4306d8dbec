/*
 * Builds the PUT request that pays a payment. Method and body come from PaymentUpdateRequest; this
 * class adds the path and the tag.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.JsonReadable;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.RequestCallback;

class PayPaymentRequest extends PaymentUpdateRequest {

    /**
     * The placeholders are filled in order with the game, user and payment identifiers.
     */
    private static String payPathTemplate = "/service/games/%s/users/%s/payments/%s/pay";

    public PayPaymentRequest(RequestCallback requestCallback, Game game, User user, Payment payment, JsonReadable paymentDetails) {
        super(requestCallback, game, user, payment, paymentDetails);

        // For this tag, handleResponse reads any payment JSON in the reply first, then throws
        // unless the status is 200.
        setUserData(PayPaymentRequest.class);
    }

    @Override
    public final String getPath() {
        return String.format(payPathTemplate, game.getIdentifier(), user.getIdentifier(), payment.getIdentifier());
    }

}
