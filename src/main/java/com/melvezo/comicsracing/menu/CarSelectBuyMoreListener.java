/*
 * Handles the car-select buy-more button by opening the game-items activity at once when the
 * inventory is already authorized, or else by starting authorization so that
 * CarSelectBuyMoreCallback opens it afterwards.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class CarSelectBuyMoreListener implements NoticeListener
{
	final CarSelectScreen owner;

	CarSelectBuyMoreListener(CarSelectScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onNotice(NoticeEvent evt)
	{
		if (owner.app.inventory.isAuthorized())
		{
			owner.openGameItems();
		}
		else
		{
			owner.app.inventory.authorize(new CarSelectBuyMoreCallback(this));
		}
	}
}
