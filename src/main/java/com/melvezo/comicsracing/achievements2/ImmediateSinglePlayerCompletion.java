/*
 * Sets progress to 100 on any event; single-player and multiplayer are its listed modes, and it
 * keeps no fields to persist.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ImmediateSinglePlayerCompletion extends Achievement
{

	public ImmediateSinglePlayerCompletion(AchievementManager context, int id, String title, String subTitle,
			int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	/**
	 * No state exists, so nothing is read from or written to the stream.
	 */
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
		this.incremental = false;
		this.activeStates = new GameMode[] { GameMode.SinglePlayer, GameMode.MultiPlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// The arguments are ignored; every call sets progress to 100, and repeat calls leave it
		// there.
		progress = 100;
	}
}
