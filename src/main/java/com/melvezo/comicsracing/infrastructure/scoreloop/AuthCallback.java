/*
 * Callback for the end of a successful ScoreloopManager.authorize request.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

public interface AuthCallback
{
    void onAuthorized();
}
