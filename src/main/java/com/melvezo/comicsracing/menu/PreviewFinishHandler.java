/*
 * When its event fires, pushes a stored target screen onto the owning screen's activity, clears
 * that screen's transitioning flag, and then starts a stored animation, so the animation begins
 * only after the push.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class PreviewFinishHandler implements AnimationListener
{
	final ScreenBase screen;
	private final ScreenBase parentScreen;
	private final Animation preview;

	PreviewFinishHandler(ScreenBase self, ScreenBase target, Animation a)
	{
		screen = self;
		parentScreen = target;
		preview = a;
	}

	@Override
	public void onEvent(AnimationEvent e)
	{
		// show the target screen, then start the stored animation.
		screen.activity.pushScene(parentScreen);
		screen.transitioning = false;
		preview.start();
	}
}
