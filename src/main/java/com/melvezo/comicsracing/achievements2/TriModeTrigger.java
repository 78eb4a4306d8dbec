/*
 * One-shot achievement listed for multiplayer, single-player and hot-seat modes; it completes when
 * an event's first argument is true and persists nothing.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TriModeTrigger extends Achievement
{

	public TriModeTrigger(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	/**
	 * No fields exist, so the stream is left untouched.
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
		this.activeStates = new GameMode[] { GameMode.MultiPlayer, GameMode.SinglePlayer, GameMode.HotSeat };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// Only the first argument is read; false changes nothing, and true sets progress to 100.
		boolean success = (Boolean) params[0];
		if (success)
			progress = 100;
	}
}
