/*
 * Achievement that sets progress to 100 on any event, listed for multiplayer and single-player
 * modes, with no saved fields.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ImmediateMultiplayerCompletion extends Achievement
{

	public ImmediateMultiplayerCompletion(AchievementManager context, int id, String title, String subTitle,
			int points, String key)
	{
		super(context, id, title, subTitle, points, key);
	}

	/**
	 * Nothing is stored, so reading and writing are empty and the stream is left untouched.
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
		this.activeStates = new GameMode[] { GameMode.MultiPlayer, GameMode.SinglePlayer };
	}

	@Override
	protected void applyEvent(Object... params)
	{
		// params is not read, so every event, whatever its arguments, sets progress straight to
		// 100.
		progress = 100;
	}
}
