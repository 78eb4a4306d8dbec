/*
 * Counts successful events toward a fixed total of 66 and stores the step count as one int;
 * progress is the percentage of that total reached so far.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CountToSixtySix extends Achievement
{
	private static final int	total	= 66;
	private int					steps;

	public CountToSixtySix(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		steps = ds.readInt();
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(steps);
	}

	@Override
	protected void initialize()
	{
		steps = 0;
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		boolean success = (Boolean) params[0];
		// Failures are ignored; they neither add a step nor reset progress.
		if (success)
		{
			steps++;
			// Casting total to float avoids integer division: 33 steps give 0.5 times 100, or 50,
			// and a single step gives about 1.52.
			progress = (steps / (float) total) * 100;
		}
	}
}
