/*
 * Sends a notice from the car-select Next button to onSelectCar, which stores the shown car and
 * moves on to track selection.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectNextListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectNextListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.onSelectCar();
	}
}
