/*
 * Collects distinct ids from events and measures them against the number of player sprites in
 * Textures; the collected ids are saved as a count followed by that many ints.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;
import com.melvezo.comicsracing.render.Textures;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class DistinctIdCollector extends Achievement
{
	private Vector	ids;

	public DistinctIdCollector(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		int size = ds.readInt();
		for (int i = 0; i < size; i++)
		{
			// Appends to the vector created in initialize, so initialize must run first.
			ids.add(ds.readInt());
		}
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(ids.size());
		for (int i = 0; i < ids.size(); i++)
		{
			ds.writeInt((Integer) ids.elementAt(i));
		}
	}

	@Override
	protected void initialize()
	{
		this.incremental = true;
		ids = new Vector();
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		int id = (Integer) params[0];

		// contains compares boxed Integers by value, so a repeated id is ignored.
		if (!ids.contains(id))
			ids.add(id);

		// Example: 3 distinct ids against 12 sprites give 0.25 times 100, or 25.
		progress = (ids.size() / (float) Textures.playerSprites.length) * 100;
	}
}
