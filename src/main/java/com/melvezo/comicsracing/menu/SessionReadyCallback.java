/*
 * Runs when the inventory entries have loaded: it creates a FriendsScreen, gives it the
 * inventory's keys as friend ids before any layout, and fades to it.
 */
package com.melvezo.comicsracing.menu;

class SessionReadyCallback implements com.melvezo.comicsracing.infrastructure.scoreloop.EntriesCallback {
    final MultiplayerScreen screen;
    
    SessionReadyCallback(MultiplayerScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onEntriesLoaded() {      
        FriendsScreen friends = new FriendsScreen(screen.activity);                
        friends.setFriendIds(screen.app.inventory.getKeys());  
                      
        screen.fadeTo(friends);
    }
}
