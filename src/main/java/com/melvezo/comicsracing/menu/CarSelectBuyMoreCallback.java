/*
 * Finishes a deferred buy-more request: once inventory authorization succeeds, it opens the
 * game-items activity through the screen held by the originating listener.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class CarSelectBuyMoreCallback implements AuthCallback
{
	final CarSelectBuyMoreListener listener;

	CarSelectBuyMoreCallback(CarSelectBuyMoreListener buyMoreListener)
	{
		listener = buyMoreListener;
	}
	
	@Override
	public void onAuthorized()
	{
		listener.owner.openGameItems();		
	}
}
