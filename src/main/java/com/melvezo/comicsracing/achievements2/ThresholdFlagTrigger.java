/*
 * Completes when a started event reports a distance within threshold after an earlier non-started
 * event has armed it; a miss resets progress to 0.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ThresholdFlagTrigger extends Achievement
{
	/**
	 * Set by any non-started event and never cleared in this class; it is not saved.
	 */
	private boolean		armed	= false;
	public final static float threshold = 1.001f;

	public ThresholdFlagTrigger(AchievementManager context, int id, String title, String subTitle, int points,
			String key)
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
		boolean started = (Boolean) params[0];
		float distance = (Float) params[1];

		if (started)
		{
			// Example: once armed, a distance of 1.0 gives 100; a distance of 1.5, or any distance
			// before arming, gives 0.
			if (armed && distance <= threshold)
				progress = 100;
			else
				progress = 0;
		}
		else
		{
			armed = true;
		}
	}
}
