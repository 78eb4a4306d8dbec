/*
 * Registered by onNextCar on the incoming car's slide animation; when that animation reports an
 * event, it puts the clickable car selector back on screen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

class CarSelectPreviewListener implements AnimationListener
{
	final CarSelectScreen owner;

	CarSelectPreviewListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onEvent(AnimationEvent evt)
	{
		owner.showSelector();
	}
}
