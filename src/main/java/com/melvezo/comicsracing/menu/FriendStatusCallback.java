/*
 * Turns a friend-status response for one page into Metadata rows and hands them to
 * FriendsScreen.setFriendEntries. Each friend's track title comes from the chapters lookup, the
 * display name and avatar key come from the inventory, and the numeric status becomes one of three
 * localized texts. Avatars already in the screen's friendIconIndex are used at once; any others
 * show a placeholder while a FriendLookup is queued on the screen's executor and in
 * pendingLookups, which onGesture drains. A failed response shows a toast unless its error code is
 * silent.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.ErrorCodes;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetFriendStatusResponse;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.entity.Metadata;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.loading.TextureFromUrlUnitOfWork;

class FriendStatusCallback implements com.melvezo.comicsracing.infrastructure.ResponseCallback {
    final FriendsScreen screen;
    
    FriendStatusCallback(FriendsScreen screen) {
        this.screen = screen;
    }
    
    public void handleFriendStatus(GetFriendStatusResponse getFriendStatusResponse) {
        if (getFriendStatusResponse.Success) {
            Metadata[] metadata = new Metadata[getFriendStatusResponse.Friends.length];

            for(int i = 0;i< getFriendStatusResponse.Friends.length;i++) {
                Metadata m = new Metadata();
                              
                m.canJoin = getFriendStatusResponse.Friends[i].CanJoin;
                m.gameId = getFriendStatusResponse.Friends[i].GameID;
                // A TrackID of zero or below means the friend has no track, so the title stays
                // empty instead of being looked up.
                m.trackName = getFriendStatusResponse.Friends[i].TrackID > 0 ? screen.app.chapters.findEntry(getFriendStatusResponse.Friends[i].TrackID).title : "";
                m.avatarTexture = Textures.noAvatar;

                m.playerName = screen.app.inventory.findValueByKey(getFriendStatusResponse.Friends[i].ScoreloopID);
                // Codes -1, 3 and 4 show the 'none' text, 0 and 1 the waiting text, and 2 the
                // in-game text; any other code leaves statusText at Metadata's default.
                switch (getFriendStatusResponse.Friends[i].Status)
                {
                    case -1:
                    case 4:
                    case 3:
                        m.statusText = com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_frinds_none);
                        break;
                    case 0:
                    case 1:
                        m.statusText = com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_frinds_wait);
                        break;
                    case 2:
                        m.statusText = com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_frinds_ingame);
                        break;
                }
           
                String iconId = screen.app.inventory.findLabelByKey(getFriendStatusResponse.Friends[i].ScoreloopID);               

                if(iconId != null) {
                    // onGesture fills this cache from finished downloads, so an avatar fetched
                    // earlier, for example on another page, is reused without a new request.
                    if(screen.friendIconIndex.containsKey(iconId)) {
                        m.avatarTexture = (Integer)screen.friendIconIndex.get(iconId);
                    } else {
                        // Download the avatar in the background
                        FriendLookup l = new FriendLookup(screen);
                        // Records row i so onGesture knows which avatar sprite on the page
                        // receives the downloaded texture.
                        l.index = i;
                        l.request = new TextureFromUrlUnitOfWork(iconId, iconId, false, false);                
                        l.future = screen.executor.submit(new FriendLookupTask(this, l));
                        screen.pendingLookups.add(l);
                    }                
                }

                metadata[i] = m;
            }
            // Called only after every row is built, so rows with pending downloads first show
            // Textures.noAvatar.
            screen.setFriendEntries(metadata);
        }
        else if (!ErrorCodes.isSilent(getFriendStatusResponse.ErrorCode)) {
            FriendsScreen.showToast(StringResources.getLocalized(getFriendStatusResponse.ErrorMessage));
        }
    }

    @Override
    public void onResponse(BaseResponse arg0) {
        handleFriendStatus((GetFriendStatusResponse)arg0);        
    }
}
