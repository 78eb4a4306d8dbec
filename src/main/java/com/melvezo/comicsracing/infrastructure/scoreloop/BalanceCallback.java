/*
 * Callback for the moment BalanceListener has stored the user's achievement list.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

public interface BalanceCallback
{
    void onBalanceLoaded();
}
