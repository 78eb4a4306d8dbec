/*
 * Builds the GET request that reloads one payment, addressed by game, user and payment
 * identifiers.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

class FetchPaymentRequest extends PaymentRequest {

    public FetchPaymentRequest(RequestCallback requestCallback, Game game, User user, Payment payment) {
        super(requestCallback, game, user, payment);

        // With this tag, PaymentController.handleResponse reads the payment only on status 200;
        // any other status ends in an exception.
        setUserData(FetchPaymentRequest.class);
        setTimeout(0L);
    }

    @Override
    public final String getPath() {
        // String.format writes a null payment identifier as the text "null" in the path.
        return String.format("/service/games/%s/users/%s/payments/%s", game.getIdentifier(), user.getIdentifier(), payment.getIdentifier());
    }

    @Override
    public final HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

}
