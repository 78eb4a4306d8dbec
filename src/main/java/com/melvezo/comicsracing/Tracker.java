/*
 * A single mutable holder of session choices, which menus and race code read and write directly
 * through its public fields. The two lookups turn the stored keys into objects through the
 * services' chapter list, so init must come first. selectedPack must also index an existing pack.
 * The debug switch also decides whether the AI's paths are drawn.
 */
package com.melvezo.comicsracing;

import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.responses.PlayerInfo;

/**
 * The state of the game session: the mode and racers being set up, the chosen pack and track, the
 * player's Scoreloop identity and the online game joined, plus the debug switch.
 */
public class Tracker {

	private AppServices app;
	private boolean debugEnabled;

	public GameMode mode = GameMode.SinglePlayer;
	/** One entry per start slot: a car id, -1 for an AI racer, -2 for an empty slot. */
	public int[] slots = { 0, -1, -1, -1 };
	/** Index of the chosen pack in chapters.chapters. */
	public int selectedPack;
	/** Key of the chosen track. */
	public int levelId;
	/** Set when a race ended, so the track list moves on to the next track. */
	public boolean raceFinished;

	/** Scoreloop identifier of the player. */
	public String userId;
	/** Scoreloop login of the player. */
	public String userName = "Unnamed player";

	public int gameId;
	public int updateTime;
	/** The player's own row in players, -1 until the lobby has listed it. */
	public int localIndex = -1;
	/**
	 * null until filled; localIndex is an index into this array.
	 */
	public PlayerInfo[] players;

	public void init(AppServices app) {
		this.app = app;
	}

	public LevelInfo getCurrentLevel() {
		// Looks the track up by levelId on every call, so it always follows the current levelId.
		return app.chapters.findEntry(levelId);
	}

	public Chapter getCurrentChapter() {
		// selectedPack must lie within the chapter list, or elementAt fails.
		return (Chapter) app.chapters.chapters.elementAt(selectedPack);
	}

	public void setEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	/** The AI's planned paths are drawn only in debug mode. */
	public boolean showPaths() {
		return debugEnabled;
	}
}
