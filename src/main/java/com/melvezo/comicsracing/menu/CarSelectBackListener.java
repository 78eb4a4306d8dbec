/*
 * Relays a notice from the car-select back button, wired in CarSelectScreen.buildLayout, to a
 * requestUpdate call on the screen's activity.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectBackListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectBackListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		owner.activity.requestUpdate();
	}
}
