/*
 * Callback for the moment a buddy add started by findUser succeeds.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

public interface UserCallback {
    void onUserFound();
}
