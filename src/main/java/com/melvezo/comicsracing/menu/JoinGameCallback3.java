package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.ErrorHandler;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.matrix.StringResources;

/**
 * Handles the join reply; index is the game id that was requested, and it is stored as the joined
 * game.
 */
class JoinGameCallback3 implements com.melvezo.comicsracing.infrastructure.ResponseCallback {   
    final FriendsScreen screen;
    private final int index;
    
    JoinGameCallback3(FriendsScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }
    
    public void handleJoinGame(final JoinGameResponse joinGameResponse) {
        if (joinGameResponse.Success) {
            // Joining clears any hosted game, so the profile never marks both a joined and a
            // hosted game.
            screen.app.profile.joinedGameId = index;
            screen.app.profile.hostedGameId = -1;
            
            LobbyScreen lobby = new LobbyScreen(screen.activity);
            lobby.setLobby(joinGameResponse.TrackID, joinGameResponse.PlayerCount);
            lobby.setRemotePlayers(joinGameResponse.Players);
            
            screen.fadeTo(lobby);
        }
        else if (!ErrorHandler.handle(joinGameResponse.ErrorCode)) {
            FriendsScreen.showToast(StringResources.getLocalized(joinGameResponse.ErrorMessage));
        }
    }

    @Override
    public void onResponse(BaseResponse arg0) {
        handleJoinGame((JoinGameResponse)arg0);        
    }
}
