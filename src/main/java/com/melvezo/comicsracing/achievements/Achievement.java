/*
 * Base type for an achievement whose progress counts up and is complete at 100. Subclasses supply
 * initialize, applyEvent and a matching pair of field readers and writers. update filters each
 * event by race phase and game mode before calling applyEvent, then tells the owning
 * AchievementManager about any progress change and about the first crossing of 100.
 */
package com.melvezo.comicsracing.achievements;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Achievement {
	protected AppServices context;
	public String title;
	public String description;
	public int id;
	public String identifier;
	public float progress;
	public boolean incremental;
	public int points;
	protected GameMode[] activeStates;
	private AchievementManager owner;
	
	public Achievement(AchievementManager owner, int id, String title, String description, int points, String identifier)
	{
		this.id = id;
		this.title = title;
		this.description = description;
		this.points = points;
		this.identifier = identifier;
		
		this.owner = owner;
		this.context = AppServices.getInstance();
		
		// This runs before the subclass's own field initializers, so a subclass field declared
		// with an initializer is reset after initialize returns; initialize must also fill
		// activeStates, which update reads without a null check.
		initialize();
	}
	
	/**
	 * The id must already have been consumed, since save writes it first; readFields must read
	 * exactly what writeFields wrote.
	 */
	public void load(InputStream inputStream) throws IOException
	{
		DataInputStream input = new DataInputStream(inputStream);
		
		progress = input.readFloat();
		
		readFields(input);
	}
	
	protected abstract void readFields(DataInputStream input) throws IOException;
	protected abstract void writeFields(DataOutputStream output) throws IOException;
	protected abstract void initialize();
	protected abstract void applyEvent(Object ...triggers);
	
	public void save(OutputStream output) throws IOException
	{
		DataOutputStream outputStream = new DataOutputStream(output);
		outputStream.writeInt(id);
		outputStream.writeFloat(progress);
		writeFields(outputStream);
	}
	
	public void update(Object ...triggers)
	{
		if(isComplete())
			return;
		
		// No updates while the level complete result table is shown.
		if(context.touchController.raceFlow.state == RacePhase.LevelCompleteHideResultTable ||
		   context.touchController.raceFlow.state == RacePhase.LevelCompleteShowResultTable)
			return;
		
		for(int i=0; i<activeStates.length; ++i)
		{
			if(context.tracker.mode == activeStates[i])
			{
				float oldProgress = progress;
				
				applyEvent(triggers);
				
				// Report progress change.
				if(oldProgress != this.progress)
					owner.reportProgress(this);
				
				// Report completion.
				if(oldProgress < 100 && this.progress >= 100)
					owner.onUnlocked(this);
			}
		}
	}
	
	public boolean isComplete()
	{
		return progress >= 100;
	}
}
