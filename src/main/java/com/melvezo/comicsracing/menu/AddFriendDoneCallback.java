/*
 * Completion callback for the user lookup that AddFriendClickListener starts. When the inventory
 * reports that the user was found, it shows the localized friend-added toast.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.scoreloop.UserCallback;
import com.melvezo.comicsracing.matrix.StringResources;

class AddFriendDoneCallback implements UserCallback {

	final AddFriendClickListener addFriendClick;
	
	AddFriendDoneCallback(AddFriendClickListener argList) {
		this.addFriendClick = argList;
	}
	
	@Override
	public void onUserFound() {
		ScreenBase.showToast(StringResources.getString(R.string.scoreloop_friend_added));
	}		
}
