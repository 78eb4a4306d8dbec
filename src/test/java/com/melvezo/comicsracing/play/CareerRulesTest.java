/*
 * Checks the career's rules on the game as actually started, with its own services and shipped
 * level files, not on hand-built maps. Each test starts a fresh game and stops it afterwards. The
 * racer helper loads a level only for a test's first racer, so every racer added later joins that
 * same map. The move overlay's options are read back by field name through Driver.field. State
 * such as the current level and mode is set directly on the tracker before the code that reads it
 * runs.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.entity.LevelMap;
import com.melvezo.comicsracing.entity.PathFinder;
import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.entity.RaceView;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.Segment;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.ChapterManager;
import com.melvezo.comicsracing.infrastructure.PageStats;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.OrthoCamera;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the career rests on, on the started game's own services and the shipped levels: the
 * moves offered, the AI's plan, unlocks, achievements and the level files.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerRulesTest {

	private Driver d;

	@Before
	public void start() {
		d = Driver.start();
	}

	@After
	public void stop() {
		d.stop();
	}

	/** A racer on a race set up by hand on the level with this key. */
	private Racer racer(int level, ControllerType controller, float x, float y, float vx, float vy) {
		RaceView race = d.app.touchController;
		// Only the first racer of a test loads its level, so the first call decides the map and
		// later level arguments are ignored.
		if (race.racers.isEmpty())
			race.viewport = d.app.chapters.findEntry(level).load();
		Racer r = new Racer(0);
		r.controller = controller;
		r.position = new Vector2D(x, y);
		r.velocity = new Vector2D(vx, vy);
		race.racers.add(r);
		return r;
	}

	@Test
	public void movesOfferedAreTheNineChangesOfSpeedWithoutStopsOrTakenCells() {
		Racer player = racer(1, ControllerType.Player, 2, -2, 1, 0);
		racer(1, ControllerType.AI, 3, -1, 1, 0);
		// The player at (2,-2) with speed (1,0) would reach (3,-2) unchanged; an AI racer holds
		// (3,-1) and a finished one holds (3,-2).
		racer(1, ControllerType.AI, 3, -2, 1, 0).finished = true;
		d.app.touchController.overlay.bind(player, new OrthoCamera());
		String enabled = "", warned = "";
		for (Object option : (Object[]) Driver.field(d.app.touchController.overlay, "options")) {
			// Each option's position is its change of speed, printed as x,y in the overlay's own
			// order.
			Vector2D a = (Vector2D) Driver.field(option, "position");
			String move = " " + (int) a.x + "," + (int) a.y;
			if ((Boolean) Driver.field(option, "enabled"))
				enabled += move;
			if ((Boolean) Driver.field(option, "highlighted"))
				warned += move;
		}
		// not (0,1) onto the racer at (3,-1), not (-1,0) to a stop; the finished racer's cell is free
		assertEquals(" 1,0 0,-1 1,1 1,-1 -1,1 -1,-1 0,0", enabled);
		// the moves that would crash: into that racer, onto the top wall one cell up
		assertEquals(" 0,1 0,-1 1,-1 -1,-1", warned);

		player.accelerate(new Vector2D(1, 1));
		player.updateNextPosition();
		player.completeMove();
		assertEquals(new Vector2D(4, -1), player.position);
		// Accelerating by (1,1) turns speed (1,0) into (2,1), and completing the move adds it to
		// (2,-2), giving (4,-1).
		assertEquals(new Vector2D(2, 1), player.velocity);
	}

	@Test
	public void theAiPlansLegalMovesRoundTheDogLegToTheFinish() {
		// Level 9 from the origin cell at speed (1,0); the loop ends once the racer is finished
		// and fails after 20 moves.
		Racer ai = racer(9, ControllerType.AI, 0, 0, 1, 0);
		LevelMap map = d.app.touchController.viewport;
		for (int move = 0; !ai.finished; move++) {
			assertTrue(move < 20);
			Vector2D to = PathFinder.planPath(ai, map);
			assertNotNull(to);
			// planPath returns the next cell, not the change, so the change is the target minus
			// the position minus the speed. For example, target (3,0) from (0,0) at speed (2,0)
			// needs (1,0), within one cell per axis.
			Vector2D a = Vector2D.sub(Vector2D.sub(to, ai.position), ai.velocity);
			String at = "move " + move + " at " + ai.position.x + "," + ai.position.y;
			assertTrue(at, Math.abs(a.x) <= 1 && Math.abs(a.y) <= 1);
			ai.accelerate(a);
			assertFalse(at, ai.hasCollision);
			ai.updateNextPosition();
			ai.completeMove();
		}
	}

	@Test
	public void aTrackOpensWithEnoughPointsInItsPack() {
		ChapterManager chapters = d.app.chapters;
		chapters.setSelected(0);
		assertEquals(0, chapters.getRemaining(0));
		assertEquals(6, chapters.getRemaining(1));
		assertFalse(chapters.isUnlocked(1));
		// In pack 0 the first track needs nothing, while the second still needs 6 points and stays
		// locked, so the list opens at 0.
		assertEquals(0, chapters.findFirstUnlocked());

		d.app.tracker.levelId = 1;
		Racer player = new Racer(0);
		player.moveCount = 9;
		chapters.applyReward(player, 2);
		// A reward for 2 takes 4 off the 6 still needed, leaving 2, so nothing new opens.
		assertEquals(2, chapters.getRemaining(1));
		assertEquals(0, chapters.findFirstUnlocked());
		player.moveCount = 7;
		player.blockedMoves = 1;
		// A reward for 1 then covers the last 2 points, and the second track opens.
		chapters.applyReward(player, 1);
		PageStats sprint = chapters.findEntry(1).progress;
		assertArrayEquals(new int[] { 1, 7, 1, 1, 10 }, new int[] { sprint.pages, sprint.coins, sprint.combo, sprint.hits, sprint.progress });
		assertTrue(chapters.isUnlocked(1));
		assertEquals(1, chapters.findFirstUnlocked());

		// every track won: the list opens at the last one
		d.app.tracker.levelId = 9;
		chapters.applyReward(player, 1);
		assertEquals(1, chapters.findFirstUnlocked());
	}

	@Test
	public void carsAndTracksNotBoughtStayLocked() {
		// a shop list remembered from an earlier session names the packs, but nothing owns them
		d.activity.getSharedPreferences("com.melvezo.comicsracing.purchases", Context.MODE_PRIVATE).edit()
				.putString("carpack", "com.melvezo.comicsracing.item.car,2,4").putString("levelpack", "com.melvezo.comicsracing.packs.level,2-8").commit();
		// Cars 2 and 4, named by the remembered car pack, are left out of the owned ids.
		assertArrayEquals(new Integer[] { 0, 1, 3, 6 }, d.app.unlocks.getOwnedCarIds());

		Chapter season = (Chapter) d.app.chapters.chapters.get(0);
		// Adds a page under key 2 to the first chapter, so a track from that pack is present.
		season.pages.put(2, new LevelInfo(2, "Bought later", "bought.png", "bought.lvl", 0, 2048, 512));
		d.app.tracker.levelId = 1;
		d.app.chapters.setSelected(0);
		d.app.chapters.applyReward(new Racer(0), 1);
		assertEquals(-1, d.app.chapters.getRemaining(1));
		assertFalse(d.app.chapters.isUnlocked(1));
		// The reward on level 1 leaves entry 1 at -1 remaining and locked, while the list opens at
		// 2.
		assertEquals(2, d.app.chapters.findFirstUnlocked());
	}

	@Test
	public void achievementsCountOnlyInTheirModesAndStreaksStartAgain() {
		AchievementManager achievements = d.app.achievements;
		Achievement silverSeries = achievements.findById(3), ace = achievements.findById(2), bestLap = achievements.findById(11);
		silverSeries.update(true);
		silverSeries.update(true);
		silverSeries.update(false);
		assertEquals(0, silverSeries.progress, 0);
		silverSeries.update(true);
		silverSeries.update(true);
		assertFalse(silverSeries.isComplete());
		silverSeries.update(true);
		// Two wins and a loss reset progress to 0; after that it takes three wins in a row to
		// complete.
		assertTrue(silverSeries.isComplete());

		ace.update(true);
		ace.update(false);
		// One win and a loss leave progress at 20; unlike the series, a loss does not reset it.
		assertEquals(20, ace.progress, 0);
		// a best lap is one better than the track's first
		bestLap.update(1, 5);
		bestLap.update(1, 6);
		bestLap.update(9, 3);
		assertFalse(bestLap.isComplete());
		bestLap.update(1, 4);
		// 5 is the first time on track 1; 6 is worse and 3 belongs to track 9, so only 4 completes
		// it.
		assertTrue(bestLap.isComplete());

		Achievement jeweler = achievements.findById(1), championWall = achievements.findById(16);
		championWall.update(true);
		d.app.tracker.mode = GameMode.HotSeat;
		jeweler.update(true);
		d.app.tracker.mode = GameMode.SinglePlayer;
		d.app.touchController.raceFlow.state = RacePhase.LevelCompleteShowResultTable;
		jeweler.update(true);
		// The jeweler's updates in hot seat mode and while the result table shows do not count,
		// and one championWall update is not enough.
		assertFalse(championWall.isComplete() || jeweler.isComplete());
		d.app.touchController.raceFlow.state = RacePhase.None;
		jeweler.update(true);
		// Only the update in single player with no race phase counts, and it completes the
		// jeweler.
		assertTrue(jeweler.isComplete());

		// a rival first met in a lost race starts from nothing: four wins in a row are not enough
		d.app.tracker.mode = GameMode.MultiPlayer;
		Achievement counterpart = achievements.findById(13);
		counterpart.update(false, "Rival");
		for (int i = 0; i < 4; i++)
			counterpart.update(true, "Rival");
		assertFalse(counterpart.isComplete());
	}

	@Test
	public void theAchievementsFileKeepsEveryKindOfRecord() throws Exception {
		AchievementManager achievements = d.app.achievements;
		d.app.tracker.levelId = 1;
		achievements.findById(2).update(true);
		achievements.findById(3).update(true);
		achievements.findById(5).update(1);
		achievements.findById(7).update();
		achievements.findById(11).update(1, 5);
		achievements.findById(12).update(3);
		achievements.findById(14).update();
		d.app.tracker.mode = GameMode.MultiPlayer;
		achievements.findById(13).update(true, "Rival");
		achievements.findById(13).update(true, "Rival");
		achievements.save();
		File file = d.activity.getFileStreamPath("achievements.dat");
		byte[] saved = Files.readAllBytes(file.toPath());

		d.restart();
		d.app.achievements.save();
		// Restarting reloads the records from the file, and saving them again must reproduce the
		// file byte for byte, so no kind of record is lost.
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void theShippedLevelsAreWellFormed() {
		for (Object pack : d.app.chapters.chapters) {
			Chapter chapter = (Chapter) pack;
			assertTrue(chapter.title, chapter.pages.size() > 0);
			for (int i = 0; i < chapter.pages.size(); i++) {
				LevelInfo level = (LevelInfo) chapter.pages.valueAt(i);
				LevelMap map = level.load();
				String name = level.title;
				// Each page key must equal the level id inside its file, and the listed size must
				// equal the loaded size.
				assertEquals(name, chapter.pages.keyAt(i), map.levelId);
				assertEquals(name, level.width, map.width, 0);
				assertEquals(name, level.height, map.height, 0);
				// walls sorted by start x and drawn left to right, as the wall search needs
				for (int w = 0; w < map.segments.length; w++) {
					assertTrue(name, map.segments[w].start.x <= map.segments[w].end.x);
					assertTrue(name, w == 0 || map.segments[w - 1].start.x <= map.segments[w].start.x);
				}
				// the AI's checkpoints: one chain over drivable cells, the lap shares rising from 0 to 1
				assertEquals(name, map.checkpoints.length + 1, map.offsets.length);
				assertEquals(name, 0, map.offsets[0], 0);
				assertEquals(name, 1, map.offsets[map.checkpoints.length], 0);
				for (int c = 0; c < map.checkpoints.length; c++) {
					Segment cp = map.checkpoints[c];
					assertTrue(name, c == 0 || cp.start.equals(map.checkpoints[c - 1].end));
					assertTrue(name, map.offsets[c] < map.offsets[c + 1]);
					assertTrue(name + " " + cp.end, drivable(map, cp.end));
				}
				// the four starting cells, and the finish line crossed forwards from the start's side
				for (int s = 0; s < 4; s++)
					assertTrue(name, drivable(map, new Vector2D(0, (s + 1) / 2 * (s % 2 == 0 ? 1 : -1))));
				Segment finish = map.finishLine;
				// A negative cross product of centre-minus-start with the line's direction puts
				// the centre on one fixed side of the line.
				assertTrue(name, Vector2D.crossZ(Vector2D.sub(map.center, finish.start), Vector2D.sub(finish.end, finish.start)) < 0);
			}
		}
	}

	private static boolean drivable(LevelMap map, Vector2D cell) {
		// Shifts a cell around the centre into array indices: with centre x 256 and 64 px cells
		// the shift is ceil(4) = 4, so cell x -2 reads column 2.
		return map.occupied[(int) cell.x + (int) Math.ceil(map.center.x / map.cellSize)][(int) cell.y + (int) Math.ceil(map.center.y / map.cellSize)];
	}
}
