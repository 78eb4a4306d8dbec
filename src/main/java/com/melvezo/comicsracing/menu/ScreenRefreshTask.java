/*
 * Runnable that sends its RaceScreen back by calling goBack when run.
 */
package com.melvezo.comicsracing.menu;

class ScreenRefreshTask implements Runnable
{
	final RaceScreen screen;

	ScreenRefreshTask(final RaceScreen raceScreen)
	{
		this.screen = raceScreen;
	}

	@Override
	public void run()
	{
		this.screen.goBack();
	}
}
