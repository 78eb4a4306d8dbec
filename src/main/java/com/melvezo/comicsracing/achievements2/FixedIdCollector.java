package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Collects distinct level ids; progress is the collected count over the length of targetIds. The
 * values inside targetIds are never compared against.
 */
public class FixedIdCollector extends Achievement
{
	private final static int[]	targetIds	= new int[] { 4, 5 };
	private Vector				collected;

	public FixedIdCollector(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		int size = ds.readInt();
		for (int i = 0; i < size; i++)
		{
			collected.add(ds.readInt());
		}
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(collected.size());
		for (int i = 0; i < collected.size(); i++)
		{
			ds.writeInt((Integer) collected.elementAt(i));
		}
	}

	@Override
	protected void initialize()
	{
		collected = new Vector();
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// Uses the current level id, not params, so the event arguments are ignored.
		if (!collected.contains(context.tracker.levelId))
			collected.add(context.tracker.levelId);

		// Two distinct ids give 2/2 = 100; a third gives 150.
		progress = ((float) collected.size() / (float) targetIds.length) * 100f;
	}
}
