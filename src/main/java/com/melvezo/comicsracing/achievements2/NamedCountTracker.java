/*
 * Counts consecutive successes for each named group, with multiplayer as its only listed mode, and
 * completes once any group reaches five in a row. Each group's name and count are kept as
 * NamedEntry objects and saved as a count of entries, followed by a UTF name and an int for each
 * entry.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class NamedCountTracker extends Achievement
{
	private Vector	entries;

	public NamedCountTracker(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		int size = ds.readInt();
		for (int i = 0; i < size; i++)
		{
			NamedEntry entry = new NamedEntry(this);
			entry.name = ds.readUTF();
			entry.count = ds.readInt();
			entries.add(entry);
		}
	}

	@Override
	protected void writeFields(DataOutputStream ds) throws IOException
	{
		ds.writeInt(entries.size());
		for (int i = 0; i < entries.size(); i++)
		{
			NamedEntry entry = (NamedEntry) entries.elementAt(i);
			ds.writeUTF(entry.name);
			ds.writeInt(entry.count);
		}
	}

	@Override
	protected void initialize()
	{
		this.incremental = true;
		entries = new Vector();
		this.activeStates = new GameMode[] { GameMode.MultiPlayer };
		entries.clear();
	}

	@Override
	protected void applyEvent(Object... params)
	{
		boolean success = (Boolean) params[0];
		String group = (String) params[1];

		// Once progress reaches 100, further events are dropped, so every count freezes at that
		// point.
		if (this.progress >= 100f)
			return;

		boolean created = false;

		for (int i = 0; i < entries.size(); i++)
		{
			NamedEntry entry = (NamedEntry) entries.elementAt(i);
			if (entry.name.equals(group))
			{
				if (success)
				{
					entry.count++;
					// Math.max keeps the best streak's share: a count of 3, then a reset, then a
					// count of 1 leaves progress at 60, not 20.
					progress = Math.max(progress, (entry.count / 5f) * 100);
					created = true;
				}
				else
				{
					// A failure resets only the count; progress keeps its previous value.
					entry.count = 0;
					created = true;
				}
			}
		}

		// An unseen group starts at count 1 on success and 0 on failure, and this first event does
		// not update progress.
		if (!created)
		{
			NamedEntry entry = new NamedEntry(this);
			entry.name = group;
			entry.count = success ? 1 : 0;
			entries.add(entry);
		}
	}
}
