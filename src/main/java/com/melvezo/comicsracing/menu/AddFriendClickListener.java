/*
 * Handles a click on a player's name row. When the clicked ListButton carries a PlayerInfo tag, it
 * shows a toast and asks the inventory to find that player by name, and AddFriendDoneCallback
 * reports the result.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.responses.PlayerInfo;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.matrix.StringResources;

class AddFriendClickListener implements NoticeListener {
	
	final LobbyScreen screen;
	
	AddFriendClickListener(LobbyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onNotice(NoticeEvent argEvent) {
		final ListButton button = (ListButton)argEvent.getSource(); 
		// LobbyScreen clears the tag for empty slots, for the local player and for players already
		// on the friend list, so a click on those rows does nothing.
		if (button.tag != null) {
			final PlayerInfo player = (PlayerInfo)button.tag;
			ScreenBase.showToast(StringResources.getString(R.string.menu_add_to_friends));
		 	screen.app.inventory.findUser(player.Name, new AddFriendDoneCallback(this));
		 }			
	}
}
