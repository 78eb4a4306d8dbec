/*
 * Builds the PUT request that refunds a payment. Method and body come from PaymentUpdateRequest;
 * this class adds the path and the tag.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.JsonReadable;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.RequestCallback;

class RefundPaymentRequest extends PaymentUpdateRequest {

    /**
     * The placeholders are filled in order with the game, user and payment identifiers.
     */
    private static String refundPathTemplate = "/service/games/%s/users/%s/payments/%s/refund";

    public RefundPaymentRequest(RequestCallback requestCallback, Game game, User user, Payment payment, JsonReadable paymentDetails) {
        super(requestCallback, game, user, payment, paymentDetails);

        // PaymentController.handleResponse treats this tag the same as the pay tag: it reads any
        // payment JSON, then requires status 200.
        setUserData(RefundPaymentRequest.class);
    }

    @Override
    public final String getPath() {
        return String.format(refundPathTemplate, game.getIdentifier(), user.getIdentifier(), payment.getIdentifier());
    }

}
