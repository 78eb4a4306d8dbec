/*
 * Callback for the moment UserLoadListener has stored the game item list.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

public interface BuddyCallback {
    void onBuddiesLoaded();
}
