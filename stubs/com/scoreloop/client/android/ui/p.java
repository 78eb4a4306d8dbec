// Stand-in for the Scoreloop UI library's set-up (the library is not in the tree and no registry
// serves it): its screens work on the core's current session.
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.config.ScoreloopClient;
import com.scoreloop.client.android.core.config.Session;

public final class p {

	private p() {
	}

	/** Sets the screens up for the game of this secret: makes the core's client if there is none. */
	public static void a(Context context, String secret) {
		if (Session.getCurrentSession() == null)
			ScoreloopClient.create(context, secret, null);
	}

	/** Signs the screens out; they keep nothing of the user, so there is nothing to drop. */
	public static void a() {
	}
}
