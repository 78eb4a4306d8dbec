// Stand-in for the Scoreloop UI library's profile screen (the library is not in the tree): the
// signed-in user's login and coin balance.
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.config.Amount;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.UserController;

public class ProfileScreenActivity extends ScreenActivity {

	private UserController controller;

	@Override
	void load() {
		clear("Profile");
		controller = new UserController(this);
		controller.loadUser();
	}

	@Override
	public void onSuccess(RequestController done) {
		addText(controller.getUser().getLogin());
		Amount balance = Session.getCurrentSession().getBalance();
		if (balance != null)
			addText("Balance: " + balance.getAmount() + " " + balance.getCurrencyCode());
	}
}
