/*
 * One-shot achievement, listed only for multiplayer, that completes when an event's first argument
 * is true; it has no fields to persist.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MultiplayerTrigger extends Achievement
{

	public MultiplayerTrigger(AchievementManager context, int id, String title, String subTitle, int points, String key)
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
		this.activeStates = new GameMode[] { GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// params[0] must be a Boolean; false leaves progress as it was instead of resetting it.
		boolean success = (Boolean) params[0];
		if (success)
			progress = 100;
	}
}
