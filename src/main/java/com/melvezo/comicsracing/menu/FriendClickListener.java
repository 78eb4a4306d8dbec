/*
 * Handles a click on a slot's add-friend button. If the clicked ListButton carries a PlayerInfo
 * tag, it shows the friend-added toast and looks the player up by name, reporting through
 * FriendAddedCallback.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.responses.PlayerInfo;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.matrix.StringResources;

class FriendClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	FriendClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		final ListButton button = (ListButton)argEvent.getSource(); 
		// A button without a tag is ignored.
		if (button.tag != null) {
			final PlayerInfo player = (PlayerInfo)button.tag;
			ScreenBase.showToast(StringResources.getString(R.string.scoreloop_friend_added));
			screen.app.inventory.findUser(player.Name, new FriendAddedCallback(this));
		 }			
	}
}
