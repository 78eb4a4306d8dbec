/*
 * Runs the game end to end through Driver under Robolectric. Before each test, start launches a
 * fresh game and gets it to the main menu, and stop tears it down along with its local servers
 * afterwards. Each test walks the menus by pressing a labelled widget and then waiting for the
 * next scene's label. It checks races through the shared touchController state: raceFlow.state,
 * racers and currentRacer. Two tests restart the game to prove that track progress and
 * achievements outlive a start.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.infrastructure.PageStats;
import com.melvezo.comicsracing.menu.RaceScreen;
import com.melvezo.comicsracing.widgets.Widget;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The single-player jobs from the main menu: a career race, a crash, the AI, achievements, hot seat. */
@RunWith(RobolectricTestRunner.class)
public class CareerTest {

	/**
	 * The game host for one test, created by start before it and stopped by stop after it.
	 */
	private Driver d;

	@Before
	public void start() {
		d = Driver.start();
		toMainMenu();
	}

	/** Past the start book, where it shows, to a main menu that takes presses. */
	private void toMainMenu() {
		d.closeBook();
		// waitSeconds paces frames to the real clock, so this gives the menu 1.2 seconds of both
		// game and real time before the first press.
		d.waitSeconds(1.2f);
	}

	@After
	public void stop() {
		d.stop();
	}

	/** Presses a button, then waits for the next scene to show the given label. */
	private void go(String press, String shown) {
		// The pressed label doubles as the failure message, so a missing widget names itself.
		assertTrue(press, d.press(press));
		// On timeout the message is d.show(), the whole screen as text, which shows what appeared
		// instead.
		assertTrue(d.show(), d.waitUntil(() -> d.widget(shown) != null, 10));
		// The same settling pause as in toMainMenu, so the next press reaches the new scene rather
		// than one still changing.
		d.waitSeconds(1.2f);
	}

	/** From the main menu with the first car and pack to the track list. */
	private void toTrackList() {
		go("Career", "Select car");
		go("Next", "Select season");
		go("Next", "Select track");
	}

	/** Starts the track shown and reads the intro book where it shows. */
	private void startRace() {
		assertTrue(d.press("Start"));
		// Racers and the move overlay are only read once the race screen is up and raceFlow has
		// left None. The 20 seconds covers loading the track.
		assertTrue(d.waitUntil(() -> d.scene() instanceof RaceScreen && d.app.touchController.raceFlow.state != RacePhase.None, 20));
		d.closeBook();
	}

	private Racer racer(int i) {
		return d.app.touchController.racers.get(i);
	}

	/** Drives straight on until the result table shows. */
	private void raceToResults() {
		// Each pass adds (1, 0) to the velocity. chooseMove returns false when the race ends
		// during the choice, so reaching the result table in that same pass also counts as
		// success.
		while (d.app.touchController.raceFlow.state != RacePhase.LevelCompleteShowResultTable)
			assertTrue(d.show(), d.chooseMove(1, 0) || d.app.touchController.raceFlow.state == RacePhase.LevelCompleteShowResultTable);
	}

	/** Next on the result table, the book that follows, the interstitial ad: back at the track list. */
	private void leaveResults() {
		assertTrue(d.press("Next"));
		// closeBook is itself the condition: it runs every frame until a book shows, reads it to
		// its end and then returns true.
		assertTrue(d.waitUntil(d::closeBook, 10));
		// The interstitial ad comes up as an Android dialog, and its OK hands control back to the
		// game.
		assertTrue(d.waitUntil(() -> d.dialog() != null, 10));
		d.press("OK");
		assertTrue(d.show(), d.waitUntil(() -> d.widget("Select track") != null, 10));
		d.waitSeconds(1.2f);
	}

	private void assertShows(String text) {
		String shown = d.show();
		assertTrue(shown, shown.contains(text));
	}

	private void waitForChoice() {
		// moves() stays empty until the overlay offers a choice, so this waits for the next player
		// turn.
		assertTrue(d.waitUntil(() -> !d.moves().isEmpty(), 10));
	}

	@Test
	public void careerRaceIsSavedAndTheNextTrackOffered() {
		go("Career", "Select car");
		// the right arrow twice: the third owned car
		for (int i = 0; i < 2; i++) {
			d.press("selectCarMenuBackground");
			d.waitSeconds(1f);
		}
		// The car widget has no text, so it is labelled by its texture name. Choosing
		// playerSprites[3] is what makes textureIndex 3 below.
		go("playerSprites[3]", "Select season");
		go("Next", "Select track");
		assertNotNull(d.widget("Sprint"));
		startRace();
		assertEquals(3, racer(0).textureIndex);
		raceToResults();
		// lastIndex is the finishing place, so 1 means the straight drive won.
		assertEquals(1, racer(0).lastIndex);

		leaveResults();
		// Winning the track unlocks the next one in the list, and it can be started.
		assertNotNull(d.widget("Dog Leg"));
		assertNotNull(d.widget("Start"));

		// restart keeps the same files but starts a new activity. The stats below are therefore
		// read back as saved, not from the finished race's memory.
		d.restart();
		toMainMenu();
		// The stats kept for the track just won, as loaded by the restarted game.
		PageStats sprint = d.app.chapters.findEntry(1).progress;
		assertEquals(1, sprint.pages);
		assertEquals(3, sprint.coins);
		assertEquals(6, sprint.progress);
		toTrackList();
		assertNotNull(d.widget("Dog Leg"));
		assertNotNull(d.widget("Start"));
	}

	@Test
	public void crashIntoAWallCostsTheSpeedAndATurn() {
		toTrackList();
		startRace();
		Racer player = racer(0);
		assertTrue(d.chooseMove(0, -1));
		// straight up into the top wall
		assertTrue(d.chooseMove(-1, -1));
		assertTrue(d.waitUntil(() -> d.app.touchController.raceFlow.state == RacePhase.AnimateCrash, 10));
		assertTrue(player.hasCollision);
		assertTrue(d.waitUntil(() -> d.widget("Close") != null, 10));
		assertShows("CrashBook");
		// Traced from a start cell of 0,0 with velocity (1, 0). The move (0, -1) gives velocity
		// (1, -1) and cell 1,-1. The move (-1, -1) then gives velocity (0, -2) aimed at 1,-3,
		// beyond the wall. The racer therefore stays at 1,-1, with the collision at y -3 and no
		// speed left.
		assertEquals(-3, player.collisionPoint.y, 0);
		assertEquals(1, player.position.x, 0);
		assertEquals(-1, player.position.y, 0);
		assertEquals(0, player.velocity.Magnitude(), 0);
		// Read before the book closes, because the turn the player sits out starts once the book
		// is read.
		int aiMoves = racer(1).moveCount;
		d.closeBook();

		// the player sits the next turn out: every AI racer moves twice first
		waitForChoice();
		assertEquals(aiMoves + 2, racer(1).moveCount);

		assertTrue(d.chooseMove(0, -1));
		waitForChoice();
		assertTrue(d.chooseMove(0, -1));
		// From 1,-1 at rest: (0, -1) reaches 1,-2, and (0, -1) again gives velocity (0, -2)
		// towards 1,-4. That is a second crash, which the test expects to pass without the book.
		assertTrue(d.waitUntil(() -> player.hasCollision, 10));
		assertTrue(d.waitUntil(() -> !player.hasCollision, 10));
		assertFalse(d.show().contains("CrashBook"));
	}

	@Test
	public void aiRacersMoveOnTheirOwn() {
		toTrackList();
		startRace();
		assertTrue(d.chooseMove(1, 0));
		waitForChoice();
		for (int i = 1; i < 4; i++) {
			Racer ai = racer(i);
			assertEquals(ControllerType.AI, ai.controller);
			assertEquals(1, ai.moveCount);
			// from its start cell with speed (1, 0), one change of at most one cell each way
			assertEquals(ai.velocity.x, ai.position.x, 0);
			// The start rows follow the formula: i = 1, 2, 3 gives (2/2)·-1 = -1, (3/2)·1 = 1 and
			// (4/2)·-1 = -2. Racer 0, the player, is on row 0.
			assertEquals((i + 1) / 2 * (i % 2 == 0 ? 1 : -1) + ai.velocity.y, ai.position.y, 0);
			// Each AI velocity differs from (1, 0) by at most one in each component.
			assertTrue(Math.abs(ai.velocity.x - 1) <= 1 && Math.abs(ai.velocity.y) <= 1);
		}
	}

	@Test
	public void achievementIsUnlockedListedAndKept() {
		toTrackList();
		startRace();
		raceToResults();
		// Winning the first race completes this achievement while the result table still shows.
		assertTrue(d.show(), d.app.achievements.findById(1).isComplete());
		// the Back key leaves the result table, then the interstitial ad
		d.back();
		assertTrue(d.show(), d.waitUntil(() -> d.dialog() != null, 10));
		d.back();
		assertTrue(d.show(), d.waitUntil(() -> d.widget("Select track") != null, 10));
		d.waitSeconds(1.2f);
		go("Back", "Select season");
		go("Back", "Select car");
		go("Back", "Achievements");
		go("Achievements", "Back");
		assertShows("achievement \"Jeweler\" unlocked");
		go("Back", "Exit");
		d.press("Exit");
		// The exit runs inside a frame, where Driver turns it into Exit and sets ended. A few
		// frames give it room to get there.
		d.frames(3);
		assertTrue(d.show(), d.ended);

		// After the restart, the unlocked achievement must come back from the saved files.
		d.restart();
		toMainMenu();
		go("Achievements", "Back");
		assertShows("achievement \"Jeweler\" unlocked");
	}

	@Test
	public void hotSeatTurnsAlternateBetweenThePlayers() {
		go("Multiplayer", "Hot seat");
		go("Hot seat", "Player setup");
		// slots 1 and 2 back to empty (once, twice); slots 3 and 4 keep the third and fourth car
		List<Widget> back = new ArrayList<Widget>();
		for (Widget w : d.widgets())
			if (Driver.label(w).equals("nextCarButton"))
				back.add(0, w);
		for (int i = 0; i < 2; i++) {
			// The first pass taps back[0] and back[1], the second only back[1]. That is the once
			// and twice of the comment above.
			for (Widget w : back.subList(i, 2))
				d.tap(d.rect(w)[4], d.rect(w)[5]);
			d.waitSeconds(0.6f);
		}
		go("Next", "Select season");
		go("Next", "Select track");
		startRace();

		// Only the two slots still holding a car take part, and both are players.
		assertEquals(2, d.app.touchController.racers.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(ControllerType.Player, racer(i).controller);
			assertEquals("Player " + i, racer(i).label);
			assertEquals(i == 0 ? 3 : 6, racer(i).textureIndex);
		}
		for (int turn = 0; turn < 3; turn++) {
			waitForChoice();
			// turn % 2 gives 0, 1, 0: the players alternate, so after three choices racer 0 has
			// moved twice and racer 1 once.
			assertEquals(racer(turn % 2), d.app.touchController.currentRacer());
			assertTrue(d.chooseMove(1, 0));
		}
		assertEquals(2, racer(0).moveCount);
		assertEquals(1, racer(1).moveCount);
	}
}
