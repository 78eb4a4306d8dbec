/*
 * Checks the game's Scoreloop integration through Driver against a server the driver runs: joining
 * or rejecting the terms, the hub's four screens, the points and achievements a race sends, a
 * failed request, and syncing achievement progress. The static helpers join, careerRace, race and
 * leaveRace are shared with other tests, each expecting the scene the previous one left, starting
 * from the main menu and its book. serverAchievements reads the server's stored records by
 * reflection, so tests check what reached the server rather than what the app shows.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.PathFinder;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.menu.RaceScreen;
import com.melvezo.comicsracing.menu.TrackSelectScreen2;
import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.Session;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scoreloop from the main menu: joining, its four screens, a race's points and the achievements. */
@RunWith(RobolectricTestRunner.class)
public class ScoreloopJobsTest {

	private Driver d;

	@Before
	public void start() {
		d = Driver.start();
	}

	@After
	public void stop() {
		d.stop();
	}

	/** From the main menu: Join Scoreloop, the terms page accepted, the hub's buttons shown. */
	static void join(Driver d) {
		d.closeBook();
		d.press("Join Scoreloop");
		// The terms dialog must show before its accept link is opened.
		assertTrue(d.waitUntil(() -> d.dialog() != null, 10));
		d.open("scoreloop://terms/accept?version=1");
		assertTrue(d.waitUntil(() -> d.widget("Game items") != null, 10));
		// the closed Android dialogs let the game take a Back press only after a while
		d.waitSeconds(0.6f);
	}

	/**
	 * From the main menu: Career, the first car, pack and track, the race played to its results
	 * (the player moving as the game's AI would), then Next to the track selection.
	 */
	static Racer careerRace(Driver d) {
		// Each press is followed by a fixed pause for the transition, not a scene check.
		for (String button : new String[] { "Career", "Next", "Next" }) {
			d.press(button);
			d.waitSeconds(1.5f);
		}
		return race(d);
	}

	/** Starts the race on the track selection and plays it to the results screen; returns the player. */
	static Racer race(Driver d) {
		d.press("Start");
		assertTrue(d.waitUntil(() -> d.scene() instanceof RaceScreen, 10));
		Racer me = null;
		// The last racer with the Player controller is taken; with none, player is null and the
		// loop below fails.
		for (Racer r : d.app.touchController.racers)
			if (r.controller == ControllerType.Player)
				me = r;
		final Racer player = me;
		// lastIndex above 0 means the player has finished, holding his place (1 for first).
		while (player.lastIndex <= 0) {
			// a book (the first race's, the crash rules) is read and closed
			assertTrue(d.waitUntil(() -> d.closeBook() || !d.moves().isEmpty() || player.lastIndex > 0, 30));
			// A closed book with no moves yet only loops round to wait again.
			if (player.lastIndex > 0 || d.moves().isEmpty())
				continue;
			// The acceleration is the planned point minus position and velocity, rounded: at
			// (10,5) moving (2,0) toward (13,5) it is (1,0).
			Vector2D to = PathFinder.planPath(player, d.app.touchController.viewport);
			if (to == null || !d.chooseMove(Math.round(to.x - player.position.x - player.velocity.x),
					Math.round(to.y - player.position.y - player.velocity.y)))
				d.chooseMove(d.moves().get(0)[0], d.moves().get(0)[1]);
		}
		// twitterButton shows on the results screen, so its presence marks the race's end.
		assertTrue(d.waitUntil(() -> d.widget("twitterButton") != null, 60));
		return player;
	}

	/**
	 * Leaves the results screen: Next, the book of the first finish read, back at the track
	 * selection, where an interstitial ad may show.
	 */
	static void leaveRace(Driver d) {
		d.press("Next");
		d.waitSeconds(1);
		d.closeBook();
		assertTrue(d.waitUntil(() -> d.scene() instanceof TrackSelectScreen2, 10));
		// As in join, a pause before the next press is taken.
		d.waitSeconds(0.6f);
	}

	/** The server's record of the signed-in user's achievements, by award identifier. */
	@SuppressWarnings("unchecked")
	static Map<String, JsonObject> serverAchievements(Driver d) {
		// users maps identifiers to records; the current session's user is the one who joined.
		Object user = ((Map<String, ?>) Driver.field(d.scoreloopServer, "users")).get(Session.getCurrentSession().getUser().getIdentifier());
		return (Map<String, JsonObject>) Driver.field(user, "achievements");
	}

	@Test
	public void joiningWithTheTermsAcceptedConnectsNowAndAtTheNextStart() {
		join(d);
		d.press("Back");
		assertTrue(d.waitUntil(() -> d.widget("Connected") != null, 10));
		d.waitSeconds(1.2f);
		d.press("Exit");
		// A few frames let Exit end the app.
		d.frames(3);
		assertTrue(d.ended);
		// the next start connects with no terms page and no press
		d.restart();
		assertTrue(d.waitUntil(() -> d.widget("Connected") != null, 10));
	}

	@Test
	public void theFourScoreloopScreensShowTheirData() {
		join(d);
		d.scoreloopServer.addUser("ann");
		boolean[] added = { false };
		// Waits until ann is added, so the Friends screen lists her.
		d.app.inventory.findUser("ann", () -> added[0] = true);
		assertTrue(d.waitUntil(() -> added[0], 10));
		String login = Session.getCurrentSession().getUser().getLogin();
		// Each pair is a hub button and text its screen must show.
		String[][] screens = { { "Game items", "button \"Buy Cars 2, 4 and 5\"" }, { "Leaderboards", "text \"Leaderboard, mode 2\"" },
				{ "Profile", "text \"" + login + "\"\n  text \"Balance: 0 SLD\"" }, { "Friends", "text \"ann\"" } };
		for (String[] screen : screens) {
			d.press(screen[0]);
			// screen() is null until the Android screen opens over the game.
			assertTrue(screen[0], d.waitUntil(() -> d.screen() != null && d.show().contains(screen[1]), 10));
			d.back();
			d.waitSeconds(0.6f);
		}
	}

	@Test
	public void aSignedInRaceSendsItsPointsAndAchievements() {
		join(d);
		d.press("Back");
		d.waitSeconds(1.5f);
		// Points by place: first 6, second 4, third 2, fourth 1; index 0 is never reached, as race
		// returns only after lastIndex is above 0.
		int points = new int[] { 0, 6, 4, 2, 1 }[careerRace(d).lastIndex];
		leaveRace(d);
		// A dialog, such as the ad leaveRace allows for, is closed with Back first.
		if (d.dialog() != null)
			d.back();
		d.menu("Scoreloop");
		d.waitSeconds(1.5f);
		d.press("Leaderboards");
		// The user's row must be first with exactly these points; the spaces around them keep 6
		// from matching 60.
		String entry = "text \"1. " + Session.getCurrentSession().getUser().getLogin() + "  " + points + " ";
		assertTrue(d.waitUntil(() -> d.show().contains(entry), 10));

		int unlocked = 0;
		for (Object o : d.app.achievements.achievements) {
			Achievement a = (Achievement) o;
			if (a.isComplete()) {
				unlocked++;
				// Each complete achievement must reach the server marked achieved within 10 s.
				assertTrue(a.identifier, d.waitUntil(() -> serverAchievements(d).containsKey(a.identifier)
						&& serverAchievements(d).get(a.identifier).get("achieved").getAsBoolean(), 10));
			}
		}
		// At least one must be unlocked, or the loop above checked nothing.
		assertTrue(unlocked > 0);
	}

	@Test
	public void rejectedTermsLeaveScoreloopOff() {
		d.closeBook();
		d.press("Join Scoreloop");
		assertTrue(d.waitUntil(() -> d.dialog() != null, 10));
		d.open("scoreloop://terms/reject");
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Accept the Terms of Service to use Scoreloop\""), 5));
		assertNull(d.widget("Game items"));
		// Rejection leaves the inventory unauthorized.
		assertFalse(d.app.inventory.isAuthorized());
		d.waitSeconds(0.6f);
		d.press("Back");
		assertTrue(d.waitUntil(() -> d.widget("Join Scoreloop") != null, 10));
	}

	@Test
	public void aFailedRequestShowsTheErrorToast() {
		join(d);
		// With the server down, the connect that Back starts fails.
		d.scoreloopServer.stop();
		d.press("Back");
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Scoreloop request failed\""), 10));
		// The menu stays on Connecting..., not Connected.
		assertTrue(d.widget("Connecting...") != null);
	}

	@Test
	public void pointsAddUpOnTheLeaderboardOfTheirMode() {
		join(d);
		Map<?, ?> scores = (Map<?, ?>) Driver.field(d.scoreloopServer, "scores");
		String user = Session.getCurrentSession().getUser().getIdentifier();
		// The mode picks the leaderboard: SinglePlayer's scores land under key 2, MultiPlayer's
		// under key 1.
		d.app.tracker.mode = GameMode.SinglePlayer;
		d.app.inventory.submitScore(6);
		// The first score must arrive before the second, so the second adds to an existing entry.
		assertTrue(d.waitUntil(() -> scores.containsKey(2), 10));
		d.app.inventory.submitScore(4);
		d.app.tracker.mode = GameMode.MultiPlayer;
		d.app.inventory.submitScore(2);
		assertTrue(d.waitUntil(() -> scores.containsKey(1), 10));
		// 6 and 4 add up to 10 under key 2, while the MultiPlayer 2 stays apart under key 1.
		assertTrue(d.waitUntil(() -> ((JsonObject) ((Map<?, ?>) scores.get(2)).get(user)).get("result").getAsDouble() == 10, 10));
		assertEquals(2, ((JsonObject) ((Map<?, ?>) scores.get(1)).get(user)).get("result").getAsDouble(), 0);
	}

	@Test
	public void progressTheServerHoldsIsTakenOverAndNotLowered() {
		join(d);
		// The inventory must have loaded from the server before its scores are read.
		assertTrue(d.waitUntil(() -> d.app.inventory.isBalanceLoaded(), 10));
		Achievement ace = d.app.achievements.findById(2);
		// the loaded list says more than the device knows, as after playing on another device
		Achievement2 held = d.app.inventory.findScoreByOwner(ace.identifier);
		held.setValue(60);
		// Sync takes the higher server value into progress and leaves the server's 60 as it is.
		d.app.achievements.syncFromScoreloop();
		assertEquals(60, ace.progress, 0);
		assertEquals(60, held.getValue());
	}

	@Test
	public void anAchievementUnlockedBeforeJoiningIsSentOnJoining() {
		Achievement jeweler = d.app.achievements.findById(1);
		// Progress 100 completes the achievement while not signed in; join must send it.
		jeweler.progress = 100;
		join(d);
		assertTrue(d.waitUntil(() -> serverAchievements(d).containsKey(jeweler.identifier)
				&& serverAchievements(d).get(jeweler.identifier).get("achieved").getAsBoolean(), 10));
	}
}
