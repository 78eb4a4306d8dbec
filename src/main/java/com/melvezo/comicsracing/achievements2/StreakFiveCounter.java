/*
 * Tracks a run of consecutive successes toward five; a failure clears both the streak and
 * progress, and the streak is saved as one int.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StreakFiveCounter extends Achievement
{
	private int	streak;

	public StreakFiveCounter(AchievementManager context, int id, String title, String subTitle, int points, String key)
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
			// Example: success, success, failure, success gives 20, 40, 0 and then 20; a sixth
			// straight success gives 120, since the value is not capped.
			progress = (streak / 5f) * 100;
		}
		else
		{
			// Progress is cleared together with the streak, so the shown value drops at once on a
			// failure.
			streak = 0;
			progress = 0;
		}
	}
}
