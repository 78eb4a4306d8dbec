/*
 * Completion callback for the user lookup that FriendClickListener starts. When the inventory
 * reports that the user was found, it shows the localized friend-added toast.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.scoreloop.UserCallback;
import com.melvezo.comicsracing.matrix.StringResources;

class FriendAddedCallback implements UserCallback {

	final FriendClickListener friendClick;
	
	
	FriendAddedCallback(FriendClickListener argListener) {
		this.friendClick = argListener;
	}
	
	@Override
	public void onUserFound() {
		ScreenBase.showToast(StringResources.getString(R.string.scoreloop_friend_added));
	}		
}
