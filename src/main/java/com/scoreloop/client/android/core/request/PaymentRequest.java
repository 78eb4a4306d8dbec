/*
 * Common base for the payment requests, holding the game, user and payment that subclasses use to
 * build paths and bodies.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

abstract class PaymentRequest extends Request {

    /**
     * These fields are protected so that subclasses' getPath and getContent can read them
     * directly. The constructor does not check them for null.
     */
    protected Game    game;
    protected User    user;
    protected Payment payment;
    
    protected PaymentRequest(RequestCallback requestCallback, Game game, User user, Payment payment) {
        super(requestCallback);

        this.game = game;
        this.user = user;
        this.payment = payment;
    }
}
