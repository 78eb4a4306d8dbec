/*
 * Attached to the car selector by showSelector, so tapping the displayed car calls onSelectCar
 * just as the Next button does.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectSelectListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectSelectListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.onSelectCar();
	}
}
