/*
 * Holds one pending avatar download for the friends screen: the texture request, the executor's
 * Future for it, and the page row that receives the texture.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.loading.TextureFromUrlUnitOfWork;

import java.util.concurrent.Future;

class FriendLookup {
    public TextureFromUrlUnitOfWork request;  
    public Future future;
    public int index;
    final FriendsScreen screen;
    
    FriendLookup(FriendsScreen screen) {
        this.screen = screen;
    }
}
