// Stand-in for the Scoreloop UI library's buddies screen (the library is not in the tree): the
// signed-in user's buddies, by login.
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.UserController;

public class BuddiesScreenActivity extends ScreenActivity {

	private UserController controller;

	@Override
	void load() {
		clear("Buddies");
		controller = new UserController(this);
		controller.loadBuddies();
	}

	@Override
	public void onSuccess(RequestController done) {
		for (User buddy : controller.getUser().getBuddyUsers())
			addText(buddy.getLogin());
	}
}
