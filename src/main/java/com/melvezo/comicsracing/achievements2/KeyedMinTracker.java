/*
 * Keeps the lowest value for each integer key and completes when a later event beats a key's
 * stored value; entries are saved as a count, then a key and a value for each entry.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class KeyedMinTracker extends Achievement
{
	private Vector pairs;

	public KeyedMinTracker(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		int size = ds.readInt();
		for (int i = 0; i < size; i++)
		{
			// Reads the key and then the value, matching writeFields; relies on initialize having
			// created pairs.
			PairEntry pair = new PairEntry(this);
			pair.key = ds.readInt();
			pair.value = ds.readInt();

			pairs.add(pair);
		}
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(pairs.size());
		for (int i = 0; i < pairs.size(); i++)
		{
			PairEntry pair = (PairEntry) pairs.elementAt(i);
			ds.writeInt(pair.key);
			ds.writeInt(pair.value);
		}
	}

	@Override
	protected void initialize()
	{
		this.incremental = false;
		pairs = new Vector();
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
		pairs.clear();
	}

	@Override
	protected void applyEvent(Object... params)
	{
		int key = (Integer) params[0];
		int value = (Integer) params[1];

		PairEntry pair = new PairEntry(this);
		pair.key = key;
		pair.value = value;

		// PairEntry.equals compares keys only, so this finds the stored entry for the key whatever
		// its value.
		if (pairs.contains(pair))
		{
			PairEntry existing = (PairEntry) pairs.elementAt(pairs.indexOf(pair));
			// Example: key 3 holds 40; the event (3, 35) stores 35 and sets progress to 100, while
			// (3, 50) changes nothing.
			if (existing.value > value)
			{
				existing.value = value;
				progress = 100;
			}
		}
		else
		{
			pairs.add(pair);
		}
	}
}
