/*
 * On an animation event, swaps the activity's scene to the peer screen, clears the owner's
 * transitioning flag and then starts the follow-up animation.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class RaceLoadHandler implements AnimationListener
{

	final ScreenBase owner;
	private final ScreenBase peer;
	private final Animation callback;

	RaceLoadHandler(final ScreenBase owner, final ScreenBase peer, final Animation callback)
	{
		this.owner = owner;
		this.peer = peer;
		this.callback = callback;
	}

	@Override
	public void onEvent(final AnimationEvent animationEvent)
	{
		this.owner.activity.replaceScene(this.peer);
		this.owner.transitioning = false;

		// Started only after the scene swap, so the follow-up begins once the peer is in place.
		this.callback.start();
	}
}
