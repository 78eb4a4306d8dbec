/*
 * One-shot achievement that sets progress to 100 when an event's first argument is true; it keeps
 * no state of its own to save or load.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AllModesTrigger extends Achievement
{

	public AllModesTrigger(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds)
	{

	}

	@Override
	protected void writeFields(DataOutputStream ds)
	{

	}

	@Override
	protected void initialize()
	{
		this.incremental = false;
		this.activeStates = new GameMode[] { GameMode.MultiPlayer, GameMode.SinglePlayer, GameMode.HotSeat };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// params[0] must be a Boolean; a false value leaves progress as it was rather than
		// resetting it.
		boolean success = (Boolean) params[0];
		if (success)
			progress = 100;
	}
}
