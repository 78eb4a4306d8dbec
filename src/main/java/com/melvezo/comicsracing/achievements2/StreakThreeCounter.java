/*
 * Counts consecutive successes toward three and saves the streak as one int; any failure starts
 * the run over from zero.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StreakThreeCounter extends Achievement
{
	private int	streak;

	public StreakThreeCounter(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		streak = ds.readInt();
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(streak);
	}

	@Override
	protected void initialize()
	{
		streak = 0;
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		boolean success = (Boolean) params[0];
		if (success)
		{
			streak++;
			// Dividing by 3f keeps fractions: three straight successes give about 33.3, then 66.7,
			// then 100.
			progress = (streak / 3f) * 100;
		}
		else
		{
			// Both streak and progress drop to 0, so a completed run shows 0 again after a later
			// failure.
			streak = 0;
			progress = 0;
		}
	}
}
