/*
 * Reveals the four Scoreloop buttons of the main menu once inventory authorization completes;
 * buildLayout creates them hidden and passes them in here.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;
import com.melvezo.comicsracing.widgets.ListButton;

class MainMenuLoadedCallback implements AuthCallback
{
	final MainMenuScreen owner;
	/**
	 * These are the same button instances already added to the screen's sprite list, so setting
	 * visible here acts on the live menu widgets.
	 */
	final private ListButton itemsButton;
	final private ListButton leaderboardsButton;
	final private ListButton profileButton;
	final private ListButton buddiesButton;
	
	MainMenuLoadedCallback(MainMenuScreen owner, ListButton itemsButton,
			ListButton leaderboardsButton, ListButton profileButton, ListButton buddiesButton) {
		this.owner = owner;
		this.itemsButton = itemsButton;
		this.leaderboardsButton = leaderboardsButton;
		this.profileButton = profileButton;
		this.buddiesButton = buddiesButton;
	}
	
	
	@Override
	public void onAuthorized()
	{
		itemsButton.visible = true;
		leaderboardsButton.visible = true;
		profileButton.visible = true;
		buddiesButton.visible = true;	
	}
}
