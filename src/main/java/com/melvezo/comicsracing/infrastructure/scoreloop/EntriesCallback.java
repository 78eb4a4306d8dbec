/*
 * Callback for the moment ItemListListener has rebuilt the manager's entries.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

public interface EntriesCallback {
    void onEntriesLoaded();
}
