/*
 * On an animation event, ends a transition by clearing the peer screen's transitioning flag,
 * stopping both stored animations and releasing the fade and pulse effects held in EffectPresets.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.render.EffectPresets;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class RaceResetHandler implements AnimationListener
{
	final ScreenBase owner;
	private final ScreenBase peer;
	private final Animation firstAction;
	private final Animation secondAction;

	RaceResetHandler(final ScreenBase owner,
		final ScreenBase peer,
		final Animation firstAction,
		final Animation secondAction)
	{
		this.owner = owner;
		this.peer = peer;
		this.firstAction = firstAction;
		this.secondAction = secondAction;
	}

	@Override
	public void onEvent(final AnimationEvent animationEvent)
	{
		this.peer.transitioning = false;
		this.firstAction.stop();
		this.secondAction.stop();
		// These presets are static fields, so releasing them here affects every screen that uses
		// them.
		EffectPresets.fadeEffect.release();
		EffectPresets.pulseEffect.release();
	}
}
