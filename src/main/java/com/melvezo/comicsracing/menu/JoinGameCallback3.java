/*
 * Handles the reply to a join request from the friends screen: on success it records the game in
 * the tracker and fades to a LobbyScreen built from the response's track, player count and
 * players. A failure with a non-silent error code shows a localized toast.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

class JoinGameCallback3 implements com.melvezo.comicsracing.infrastructure.ResponseCallback {   
    final FriendsScreen screen;
    /**
     * Holds the value from the clicked join button's tag, which setFriendEntries filled with the
     * friend's gameId.
     */
    private final int index;
    
    JoinGameCallback3(FriendsScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }
    
    public void handleJoinGame(final JoinGameResponse joinGameResponse) {
        if (joinGameResponse.Success) {
            // The player's own index is unknown until the lobby lists the players.
            screen.app.tracker.gameId = index;
            screen.app.tracker.localIndex = -1;
            
            LobbyScreen lobby = new LobbyScreen(screen.activity);
            lobby.setLobby(joinGameResponse.TrackID, joinGameResponse.PlayerCount);
            lobby.setRemotePlayers(joinGameResponse.Players);
            
            screen.fadeTo(lobby);
        }
        else if (!ErrorCodes.isSilent(joinGameResponse.ErrorCode)) {
            FriendsScreen.showToast(StringResources.getLocalized(joinGameResponse.ErrorMessage));
        }
    }

    @Override
    public void onResponse(BaseResponse arg0) {
        handleJoinGame((JoinGameResponse)arg0);        
    }
}
