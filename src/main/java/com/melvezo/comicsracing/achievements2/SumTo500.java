/*
 * Keeps a running sum of the integers passed to events and measures it against 500; only the sum
 * is saved.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SumTo500 extends Achievement
{
	private int	total;

	public SumTo500(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		total = ds.readInt();
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(total);
	}

	@Override
	protected void initialize()
	{
		total = 0;
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		int add = (Integer) params[0];

		total += add;
		// Example: a total of 125 gives 0.25 times 100, or 25; a total past 500 gives more than
		// 100.
		progress = (total / 500f) * 100;
	}
}
