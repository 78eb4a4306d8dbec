/*
 * Counts every event toward ten thousand and saves the count as one int.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CountToTenThousand extends Achievement
{
	private int	count;

	public CountToTenThousand(AchievementManager context, int id, String title, String subTitle, int points, String key)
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
		count = 0;
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// params is never read, so each call counts once, whatever it carries.
		count++;
		// Example: 2,500 events give 0.25 times 100, or 25; the value is not capped, so counts
		// past 10,000 give more than 100.
		progress = (count / 10000f) * 100;
	}
}
