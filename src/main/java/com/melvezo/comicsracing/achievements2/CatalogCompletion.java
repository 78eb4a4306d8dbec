/*
 * Completes once every page of a chapter has been reported. Each event's id joins ids, the chapter
 * holding it is found through the context, and progress becomes 100 only when all of that
 * chapter's page ids are present; ids is saved as a count and then that many ints.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.infrastructure.Chapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CatalogCompletion extends Achievement
{
	private Vector	ids;

	public CatalogCompletion(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds) throws IOException
	{
		int size = ds.readInt();
		for (int i = 0; i < size; i++)
		{
			// Appends to the vector created in initialize, so initialize must run before this.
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
		ids = new Vector();
		this.incremental = true;
		this.activeStates = new GameMode[] { GameMode.MultiPlayer, GameMode.SinglePlayer };
		ids.clear();
	}

	@Override
	protected void applyEvent(Object... params)
	{
		int chapterId = (Integer) params[0];
		Chapter chapter = context.chapters.findChapterOf(chapterId);

		ids.add(chapterId);

		boolean success = true;
		for (int i = 0; i < chapter.pages.size(); i++)
		{
			LevelInfo l = (LevelInfo) chapter.pages.get(chapter.pages.keyAt(i));
			// Example: with page ids 7, 8 and 9 and ids holding {7, 9}, the loop stops at 8, so
			// progress is left unchanged.
			if (!ids.contains(l.id))
			{
				success = false;
				break;
			}
		}

		if (success)
			progress = 100;
	}
}
