/*
 * Owns the list of achievements, keeps their progress in a private app file, and mirrors it to
 * Scoreloop achievement entries found through context.inventory. setup must run first: it stores
 * the services, builds the list with fixed numeric ids and then calls load, which restores saved
 * progress by id. During play each Achievement.update calls back into reportProgress and
 * onUnlocked. save writes every entry back in list order, and syncFromScoreloop merges local and
 * remote values so that each side ends up with the higher one.
 */
package com.melvezo.comicsracing.achievements;

import android.content.Context;

import com.scoreloop.client.android.core.config.Achievement2;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.achievements2.CountToFive;
import com.melvezo.comicsracing.achievements2.KeyedMinTracker;
import com.melvezo.comicsracing.achievements2.CatalogCompletion;
import com.melvezo.comicsracing.achievements2.MultiplayerTrigger;
import com.melvezo.comicsracing.achievements2.NamedCountTracker;
import com.melvezo.comicsracing.achievements2.StreakFiveCounter;
import com.melvezo.comicsracing.achievements2.FixedIdCollector;
import com.melvezo.comicsracing.achievements2.TriModeTrigger;
import com.melvezo.comicsracing.achievements2.CountToSixtySix;
import com.melvezo.comicsracing.achievements2.SingleAndMultiTrigger;
import com.melvezo.comicsracing.achievements2.CountToTenThousand;
import com.melvezo.comicsracing.achievements2.AllModesTrigger;
import com.melvezo.comicsracing.achievements2.ThresholdFlagTrigger;
import com.melvezo.comicsracing.achievements2.ImmediateMultiplayerCompletion;
import com.melvezo.comicsracing.achievements2.DistinctIdCollector;
import com.melvezo.comicsracing.achievements2.SumTo500;
import com.melvezo.comicsracing.achievements2.SumTo50;
import com.melvezo.comicsracing.achievements2.StreakThreeCounter;
import com.melvezo.comicsracing.achievements2.MaxMagnitudeTracker;
import com.melvezo.comicsracing.achievements2.ImmediateSinglePlayerCompletion;
import com.melvezo.comicsracing.achievements2.SingleAndMultiFlag;
import com.melvezo.comicsracing.achievements2.GameModeItem;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.RenderState;
import com.melvezo.comicsracing.render.Textures;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class AchievementManager {
	/**
	 * Each record in this file is an int id, a float progress and whatever the subclass's
	 * writeFields adds, placed back to back with no count or header.
	 */
	private final String fileName = "achievements.dat";
	private AppServices context;
	/**
	 * This is a raw Vector that holds only Achievement objects, cast back on every read; its order
	 * fixes the record order used by save.
	 */
	public Vector achievements = new Vector();
	
	/**
	 * Called only through reportProgress, after its login and balance checks; when the lookup
	 * returns null, nothing is sent.
	 */
	private void reportToScoreloop(Achievement singleAchievement)
	{
		Achievement2 achievement = context.inventory.findScoreByOwner(singleAchievement.identifier);
		if(achievement != null)
		{
			if(singleAchievement.incremental)
			{
				// For incremental entries the remote value is overwritten when it is less than 5
				// above local progress, or when local progress passes 100. For example, remote 50
				// against local 40 gives 10 and is left alone, while remote 42 against local 40
				// gives 2 and writes 40, which lowers the remote value.
				if(achievement.getValue() - singleAchievement.progress < 5 ||
				   singleAchievement.progress > 100)
				{
					// The cast truncates fractional progress, so 99.9 is sent as 99.
					achievement.setValue((int)singleAchievement.progress);
					if(singleAchievement.progress >= 100)
						achievement.setAchieved();
				}
			}
			else
			{
				// Non-incremental entries only ever flip to achieved; their numeric value is left
				// as it is.
				if(!achievement.isAchieved() && singleAchievement.progress >= 100)
					achievement.setAchieved();
			}
	
			// The entry is queued after every successful lookup, even when neither branch changed
			// it.
			context.inventory.queueScore(achievement);
		}
	}
	
	/**
	 * A linear scan that returns the first entry with a matching id, or null when none matches;
	 * setup gives each entry a distinct id from 1 to 22.
	 */
	public Achievement findById(int id)
	{
		Achievement a;
		
		for(int i=0; i<achievements.size(); ++i)
		{
			a = (Achievement)achievements.elementAt(i);
			if(a.id == id)
				return a;
		}
		
		return null;
	}
	
	public void load()
	{
		FileInputStream input = null;

		try
		{
			// A missing file throws FileNotFoundException, which is an IOException, so the outer
			// catch returns and every achievement keeps the progress it was built with.
			input = context.context.openFileInput(fileName);

			DataInputStream stream = new DataInputStream(input);
			try
			{
				// Reads entries until the end of the file (or an unknown id) ends the loop.
				while(true)
				{
					int id = stream.readInt();
					Achievement a = findById(id);

					// a.load wraps the same raw stream in a new DataInputStream. This works
					// because DataInputStream does no buffering, so both wrappers read from the
					// same position.
					a.load(input);
				}
			}
			catch(Exception e)
			{
				// Records read before the failure keep their loaded progress; an IOException
				// thrown by close falls through to the outer catch.
				input.close();
				return;
			}
		}
		catch(IOException e)
		{
			return;
		}
	}
	
	public void onUnlocked(Achievement a)
	{
		// The achievement is queued with the resource loader and the sound plays, whether or not a
		// player-controlled racer exists.
		context.resourceLoader.queueResult(a);
		context.musicPlayer.playOnce(RenderState.achievementSound);
		
		// Last player-controlled racer gets the animation.
		Racer player = null;
		for(int j=0; j<context.touchController.racers.size(); ++j)
		{
			Racer r = (Racer)context.touchController.racers.elementAt(j);
			if(r.controller == ControllerType.Player)
				player = r;
		}
		
		if(player != null)
			player.animTimer = 1;
	}
	
	/**
	 * Must run before any other method, since it is the only place context is set. The ids given
	 * here are the keys in the save file, so changing one orphans its saved record, and reusing
	 * one makes findById return only the first entry with that id.
	 */
	public void setup(AppServices context)
	{
		this.context = context;
		
		achievements.add(new SingleAndMultiTrigger(this,
				1,
				StringResources.getString(R.string.achievement_jeweler_name),
				StringResources.getString(R.string.achievement_jeweler_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.jeweler"));
		
		achievements.add(new CountToFive(this,
				2,
				StringResources.getString(R.string.achievement_ace_name),
				StringResources.getString(R.string.achievement_ace_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.ace"));
		
		achievements.add(new StreakThreeCounter(this,
				3,
				StringResources.getString(R.string.achievement_silver_series_name),
				StringResources.getString(R.string.achievement_silver_series_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.silverseries"));
		
		achievements.add(new StreakFiveCounter(this,
				4,
				StringResources.getString(R.string.achievement_gold_series_name),
				StringResources.getString(R.string.achievement_gold_series_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.goldseries"));
		
		achievements.add(new CatalogCompletion(this,
				5,
				StringResources.getString(R.string.achievement_champion_name),
				StringResources.getString(R.string.achievement_champion_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.champion"));
		
		achievements.add(new SingleAndMultiFlag(this,
				6,
				StringResources.getString(R.string.achievement_turtle_on_wheels_name),
				StringResources.getString(R.string.achievement_turtle_on_wheels_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.turtleonwheels"));
		
		achievements.add(new FixedIdCollector(this,
				7,
				StringResources.getString(R.string.achievement_grand_slam_name),
				StringResources.getString(R.string.achievement_grand_slam_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.grandslam"));
		
		achievements.add(new SumTo50(this,
				8,
				StringResources.getString(R.string.achievement_score_50_name),
				StringResources.getString(R.string.achievement_score_50_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.score50"));
		
		achievements.add(new SumTo500(this,
				9,
				StringResources.getString(R.string.achievement_score_500_name),
				StringResources.getString(R.string.achievement_score_500_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.score500"));
		
		achievements.add(new ImmediateMultiplayerCompletion(this,
				10,
				StringResources.getString(R.string.achievement_ram_name),
				StringResources.getString(R.string.achievement_ram_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.ram"));
		
		achievements.add(new KeyedMinTracker(this,
				11,
				StringResources.getString(R.string.achievement_best_lap_name),
				StringResources.getString(R.string.achievement_best_lap_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.bestlap"));
		
		achievements.add(new DistinctIdCollector(this,
				12,
				StringResources.getString(R.string.achievement_running_name),
				StringResources.getString(R.string.achievement_running_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.running"));
		
		achievements.add(new NamedCountTracker(this,
				13,
				StringResources.getString(R.string.achievement_counterpart_name),
				StringResources.getString(R.string.achievement_counterpart_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.counterpart"));
		
		achievements.add(new CountToTenThousand(this,
				14,
				StringResources.getString(R.string.achievement_long_distance_name),
				StringResources.getString(R.string.achievement_long_distance_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.longdistance"));
		
		achievements.add(new MaxMagnitudeTracker(this,
				15,
				StringResources.getString(R.string.achievement_speed_record_name),
				StringResources.getString(R.string.achievement_speed_record_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.speedrecord"));
		
		achievements.add(new MultiplayerTrigger(this,
				16,
				StringResources.getString(R.string.achievement_chamion_wall_name),
				StringResources.getString(R.string.achievement_chamion_wall_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.champion"));
		
		achievements.add(new CountToSixtySix(this,
				17,
				StringResources.getString(R.string.achievement_hell_racer_name),
				StringResources.getString(R.string.achievement_hell_racer_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.hellracer"));
		
		achievements.add(new ImmediateSinglePlayerCompletion(this,
				18,
				StringResources.getString(R.string.achievement_that_bastard_name),
				StringResources.getString(R.string.achievement_that_bastard_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.thatbastard"));
		
		achievements.add(new GameModeItem(this,
				19,
				StringResources.getString(R.string.achievement_wrong_kind_name),
				StringResources.getString(R.string.achievement_wrong_kind_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.wrongkind"));
		
		achievements.add(new TriModeTrigger(this,
				20,
				StringResources.getString(R.string.achievement_hardheaded_name),
				StringResources.getString(R.string.achievement_hardheaded_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.hardheaded"));
		
		achievements.add(new AllModesTrigger(this,
				21,
				StringResources.getString(R.string.achievement_pitstop_name),
				StringResources.getString(R.string.achievement_pitstop_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.pitstop"));
		
		achievements.add(new ThresholdFlagTrigger(this,
				22,
				StringResources.getString(R.string.achievement_pitstop_doneright_name),
				StringResources.getString(R.string.achievement_pitstop_doneright_description),
				Textures.achievementUnlocked,
				"com.melvezo.comicsracing.pitstopdoneright"));
		
		// Runs last, so findById can resolve every saved id to an entry that is already in the
		// list.
		load();
	}
	
	/**
	 * Opening with MODE_PRIVATE replaces the previous file; on an IOException the method returns
	 * silently.
	 */
	public void save()
	{
		FileOutputStream output;
		
		try
		{
			output = context.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			for(int i=0; i<achievements.size(); ++i)
			{
				Achievement a = (Achievement)achievements.elementAt(i);
				a.save(output);
			}
			
			output.close();
		}
		catch(IOException e)
		{
			return;
		}
	}
	
	/**
	 * Nothing is sent while the user is not logged in or before the inventory balance has loaded;
	 * syncFromScoreloop can later push progress that has grown past the remote value.
	 */
	public void reportProgress(Achievement singleAchievement)
	{
		if(context.inventory.isAuthorized() && context.inventory.isBalanceLoaded())
		{
			reportToScoreloop(singleAchievement);
		}
	}
	
	/**
	 * Only progress is cleared: subclass state handled by readFields stays as it is, and nothing
	 * is written to disk until save is called.
	 */
	public void resetProgress()
	{
		for(int i=0; i<achievements.size(); ++i)
		{
			Achievement a = (Achievement)achievements.elementAt(i);
			a.progress = 0;
		}
	}
	
	/**
	 * Merges each local entry with its remote entry, when one is found. First it pushes local
	 * progress when that is higher, or complete but not yet achieved remotely. Then it pulls a
	 * higher remote value, or a remote achieved flag, into progress.
	 */
	public void syncFromScoreloop()
	{
		Achievement a;
		Achievement2 scoreloopAchievement;
		
		for(int i=0; i<achievements.size(); ++i)
		{
			a = (Achievement)achievements.elementAt(i);
			scoreloopAchievement = context.inventory.findScoreByOwner(((Achievement)achievements.elementAt(i)).identifier);

			if(scoreloopAchievement != null)
			{
				if(scoreloopAchievement.getValue() < a.progress ||
				   (!scoreloopAchievement.isAchieved() && a.progress >= 100))
				{
					// For example, local 130 is sent through clamp with bounds 0 and 100 and is
					// marked achieved, while local 40 against remote 25 sends 40 and leaves the
					// entry unachieved.
					scoreloopAchievement.setValue(MathUtils.clamp(0, 100, (int)a.progress));
					
					if(a.progress >= 100)
						scoreloopAchievement.setAchieved();
					
					context.inventory.queueScore(scoreloopAchievement);
				}
				
				// Pulls a remote value that is above local progress; for example, remote 60 raises
				// local 40 to 60.
				if(scoreloopAchievement.getValue() > a.progress)
					a.progress = scoreloopAchievement.getValue();
				
				// A remote achieved flag forces local completion even when the remote value is
				// lower; for example, achieved at 80 sets local progress to 100.
				if(scoreloopAchievement.isAchieved() && a.progress < 100)
					a.progress = 100;
			}
		}
	}

}
