/*
 * Sends a notice from the right-hand arrow on the car-select screen to onNextCar, which animates
 * to the following owned car.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectNextCarListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectNextCarListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.onNextCar();
	}
}
