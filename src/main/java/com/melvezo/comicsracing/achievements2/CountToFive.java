/*
 * Counts successful events toward five and saves the count as one int; progress is recomputed from
 * the count on each success.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CountToFive extends Achievement
{
	private int count;

	public CountToFive(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		count = ds.readInt();
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
        ds.writeInt(count);
	}

	@Override
	protected void initialize()
	{
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
		count = 0;
	}

	@Override
	protected void applyEvent(Object... params)
	{
		boolean success = (Boolean) params[0];
		// A false argument neither counts nor resets.
		if (success)
		{
			count++;
			// The float literal keeps the division from truncating: a count of 3 gives 0.6 times
			// 100, or 60, and a sixth success gives 120, since nothing caps the value.
			progress = (count / 5f) * 100;
		}
	}
}
