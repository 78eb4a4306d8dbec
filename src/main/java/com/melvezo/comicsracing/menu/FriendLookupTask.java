/*
 * Runnable submitted to the friends screen's thread pool that performs a lookup's texture load on
 * a pool thread; FriendsScreen.onGesture later polls isLoaded and applies the result.
 */
package com.melvezo.comicsracing.menu;

class FriendLookupTask implements Runnable {
    final FriendStatusCallback callback;
    private final FriendLookup lookup;
    
    FriendLookupTask(FriendStatusCallback callback, FriendLookup lookup) {
        this.callback = callback;
        this.lookup = lookup;
    }
    
    @Override
    public void run() {
        lookup.request.load();
    }
}
