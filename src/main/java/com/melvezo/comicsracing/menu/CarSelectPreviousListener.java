/*
 * Sends a notice from the left-hand arrow on the car-select screen to onPreviousCar, which
 * animates back to the prior owned car.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectPreviousListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectPreviousListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.onPreviousCar();
	}
}
