/*
 * Authorization callback for StartRaceHandler that finishes the handler's screen activity once
 * authorization succeeds.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class StartRaceCallback implements AuthCallback
{
	final StartRaceHandler parent;

	StartRaceCallback(final StartRaceHandler parent) { this.parent = parent; }

	@Override
	public void onAuthorized()
	{
		this.parent.screen.finishActivity();
	}
}
