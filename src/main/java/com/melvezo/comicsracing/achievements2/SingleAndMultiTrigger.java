/*
 * Completes on an event whose first argument is true; single-player and multiplayer are its listed
 * modes, and nothing is saved.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SingleAndMultiTrigger extends Achievement
{

	public SingleAndMultiTrigger(AchievementManager context, int id, String title, String subTitle, int points,
			String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	/**
	 * There is no per-instance data, so the stream is neither read nor written.
	 */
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
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// A params[0] that is not a Boolean fails the cast; false leaves progress unchanged.
		boolean success = (Boolean) params[0];
		if (success)
			progress = 100;
	}
}
