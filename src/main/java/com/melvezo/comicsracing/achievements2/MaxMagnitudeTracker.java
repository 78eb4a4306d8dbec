/*
 * Completes when a run finishes with no enemy movement reported and a peak vector magnitude of at
 * least 10; neither value is saved.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;
import com.melvezo.comicsracing.math.Vector2D;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MaxMagnitudeTracker extends Achievement
{
	private float		maxMagnitude;
	private boolean		moved;

	public MaxMagnitudeTracker(AchievementManager context, int id, String title, String subTitle, int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	@Override
	protected void readFields(DataInputStream ds)
	{

	}

	@Override
	protected void writeFields(DataOutputStream ds)
	{

	}

	@Override
	protected void initialize()
	{
		maxMagnitude = 0;
		moved = false;
		this.incremental = false;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		Vector2D v = (Vector2D) params[0];
		boolean enemyMoved = (Boolean) params[1];
		boolean finished = (Boolean) params[2];

		maxMagnitude = Math.max(v.Magnitude(), maxMagnitude);
		// Sticky: once any event reports movement, moved stays true, and this object cannot
		// complete until initialize clears it.
		moved |= enemyMoved;
		// Example: magnitudes 4, 12 and then 3 on the finishing event leave a peak of 12, so
		// progress becomes 100 if nothing moved.
		if (finished && !moved && maxMagnitude >= 10)
			progress = 100;
	}
}
