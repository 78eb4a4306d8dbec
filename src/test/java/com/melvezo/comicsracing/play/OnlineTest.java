package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.ComicsApiClient;
import com.melvezo.comicsracing.infrastructure.requests.CreateGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.FindGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.FinishGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetFriendStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetGameStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.GetLobbyInfoRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.LeaveGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.MoveRequest;
import com.melvezo.comicsracing.infrastructure.requests.RegisterUserRequest;
import com.melvezo.comicsracing.infrastructure.requests.SetPlayerInfoRequest;
import com.melvezo.comicsracing.infrastructure.responses.GetGameStatusResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetLobbyInfoResponse;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.widgets.Widget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Online play from the multiplayer hub through the stand-in game server, against a second player
 * (Bob) played by the test's own game server client.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	private Driver d;
	private final ComicsApiClient bob = new ComicsApiClient();
	/** The game server's move count Bob has seen. */
	private int seen;
	/** What the screen showed since the test began. */
	private final StringBuilder shown = new StringBuilder();

	@Before
	public void start() {
		d = Driver.start();
		bob.setListener(d.app);
	}

	@After
	public void stop() {
		// Achievements a race unlocked are still on their way to Scoreloop.
		d.waitSeconds(1);
		d.stop();
	}

	/** Presses the button and waits until that scene shows and takes input. */
	private void go(String label, String scene) {
		assertTrue(label, d.press(label));
		await(scene);
	}

	private void await(String scene) {
		assertTrue(scene, d.waitUntil(() -> d.scene().getClass().getSimpleName().equals(scene)
				&& !(Boolean) Driver.field(d.scene(), "transitioning"), 20));
	}

	private boolean shows(String text, float seconds) {
		return d.waitUntil(() -> shown.append(d.show()).indexOf(text) >= 0, seconds);
	}

	/** From the main menu to the online hub, signed in to Scoreloop and registered with the game server. */
	private void toHub() {
		d.closeBook();
		d.waitSeconds(1.2f);
		go("Multiplayer", "GameModeScreen");
		d.press("Online");
		assertTrue(d.waitUntil(() -> d.open("scoreloop://terms/accept?version=1"), 10));
		await("MultiplayerScreen");
		assertTrue(d.waitUntil(() -> d.widget("Initializing...") == null, 20));
	}

	private void register(String userId) {
		bob.setAuthToken(bob.registerUser(new RegisterUserRequest(userId)).AuthToken);
	}

	/** Bob in a game of two he made on the first track, waiting for the player. */
	private int bobsGame() {
		LevelInfo track = (LevelInfo) ((Chapter) d.app.chapters.chapters.get(0)).pages.valueAt(0);
		int game = bob.createGame(new CreateGameRequest(2, track.id, true)).GameID;
		assertTrue(bob.joinGame(new JoinGameRequest(game)).Success);
		return game;
	}

	/** The player creates a game of two, Bob finds and joins it, both are ready: the race starts. */
	private int race() {
		toHub();
		go("Create game", "MultiplayerMenu");
		d.press("nextCarButton"); // the first one is the player count's: 4 wraps round to 2
		go("Next", "LobbyScreen");
		register("u2");
		int game = bob.findGame(new FindGameRequest(-1, -1)).GameID;
		assertTrue(bob.joinGame(new JoinGameRequest(game)).Success);
		assertTrue(bob.setPlayerInfo(new SetPlayerInfoRequest(game, "Bob", 1, "u2", true)).Success);
		assertTrue(d.waitUntil(() -> d.widget("Bob") != null, 10));
		go("Ready", "RaceScreen");
		return game;
	}

	/** Bob's game waits for the player's next move, as it comes from the game server. */
	private Vector2D playersMove(int game) {
		while (true) {
			GetGameStatusResponse status = bob.getGameStatus(new GetGameStatusRequest(game, seen));
			assertTrue(status.Success);
			boolean moved = status.UpdateTime > seen;
			seen = status.UpdateTime;
			if (moved && status.CurrentPlayer == 0)
				return status.SelectedMovement;
		}
	}

	@Test
	public void racesASecondPlayerOnlineToTheFinish() {
		int game = race();
		// The player accelerates once, Bob twice: Bob crosses the line on his third move, the
		// player on his fourth.
		for (int turn = 0; turn < 3; turn++) {
			assertTrue(d.chooseMove(turn == 0 ? 1 : 0, 0));
			assertEquals(turn == 0 ? 1 : 0, playersMove(game).x, 0);
			assertTrue(bob.move(new MoveRequest(game, new Vector2D(turn < 2 ? 1 : 0, 0))).Success);
		}
		assertTrue(bob.finishGame(new FinishGameRequest(game, 1)).Success);
		assertTrue(d.chooseMove(0, 0));
		assertTrue(d.waitUntil(() -> d.widget("View replay") != null, 20));
		String result = d.show();
		assertTrue(result, result.matches("(?s).*racer \"Bob\" Network [^\n]* place 1\n.*"));
		assertTrue(result, result.matches("(?s).*racer \"" + d.app.tracker.userName + "\" Player [^\n]* place 2\n.*"));

		// Leaving the result leaves the game: Bob sees the player out of it.
		GetFriendStatusRequest player = new GetFriendStatusRequest(new String[] { d.app.tracker.userId });
		assertEquals(2, bob.getFriendStatus(player).Friends[0].Status);
		d.press("Next");
		assertTrue(d.waitUntil(() -> bob.getFriendStatus(player).Friends[0].Status == 0, 10));
	}

	@Test
	public void friendsShowTheirStatusAndGameToJoin() {
		toHub();
		String bobsId = d.scoreloopServer.addUser("bob");
		d.scoreloopServer.addUser("carl");
		boolean[] added = new boolean[2];
		d.app.inventory.findUser("bob", () -> added[0] = true);
		d.app.inventory.findUser("carl", () -> added[1] = true);
		assertTrue(d.waitUntil(() -> added[0] && added[1], 20));
		register(bobsId);
		int game = bobsGame();
		assertTrue(bob.setPlayerInfo(new SetPlayerInfoRequest(game, "bob", 1, bobsId, false)).Success);

		go("Friends", "FriendsScreen");
		assertTrue(d.waitUntil(() -> d.widget("carl") != null, 10));
		String friends = d.show();
		assertTrue(friends, friends.matches("(?s).*\"Waiting\" 531,63 .*\"Sprint\" 266,63 .*\"bob\" 78,63 .*"));
		assertTrue(friends, friends.matches("(?s).*\"Offline\" 531,125 .*\"\" 266,125 .*\"carl\" 78,125 .*"));
		// Only Bob's game can be joined.
		assertTrue(friends, friends.contains("ListButton \"startButton\" 703,63 "));
		assertEquals(friends, friends.indexOf("startButton"), friends.lastIndexOf("startButton"));

		// The player sits in Bob's lobby under his name.
		go("startButton", "LobbyScreen");
		assertTrue(d.waitUntil(() -> d.widget("bob") != null && d.widget(d.app.tracker.userName) != null, 10));
		assertEquals(d.app.tracker.userName, bob.getLobbyInfo(new GetLobbyInfoRequest(game, -1)).Players[1].Name);
	}

	@Test
	public void lobbyFoundOrNotAndLeftBeforeTheStart() {
		toHub();
		go("Find game", "MultiplayerMenu2");
		d.press("Next");
		assertTrue(shows("toast \"No game found\"", 10));

		register("u2");
		int game = bobsGame();
		d.press("nextCarButton"); // players: 4 wraps round to 2
		go("Next", "LobbyScreen");
		GetLobbyInfoResponse lobby = bob.getLobbyInfo(new GetLobbyInfoRequest(game, -1));
		assertEquals(2, lobby.Players.length);
		// the track's picture keeps its shape
		assertTrue(d.waitUntil(() -> Driver.field(d.scene(), "levelThumbnail") != null, 10));
		float[] picture = d.rect((Widget) Driver.field(d.scene(), "levelThumbnail"));
		LevelInfo track = (LevelInfo) ((Chapter) d.app.chapters.chapters.get(0)).pages.valueAt(0);
		assertEquals((float) track.width / track.height, picture[2] / picture[3], 0.01f);

		// Back frees the seat; the lobby's cancelled poll shows nothing.
		shown.setLength(0);
		go("Back", "MultiplayerMenu2");
		lobby = bob.getLobbyInfo(new GetLobbyInfoRequest(game, lobby.UpdateTime));
		assertEquals(1, lobby.Players.length);
		boolean toast = shows("toast", 2);
		assertFalse(shown.toString(), toast);
	}

	@Test
	public void moveOutOfTurnIsRefusedAndShown() {
		int game = race();
		assertTrue(d.chooseMove(1, 0));
		playersMove(game);
		// Bob's turn: a second move of the player's is refused, the race shows why, then leaves.
		d.app.touchController.session.sendMove(new Vector2D(1, 0));
		assertTrue(shows("dialog AlertDialog text \"It is not your turn\"", 10));
		d.press("OK");
		await("MultiplayerMenu");
	}

	@Test
	public void racerWhoLeavesFadesAndTheRaceGoesOn() {
		int game = race();
		assertTrue(d.chooseMove(1, 0));
		playersMove(game);
		assertTrue(bob.leaveGame(new LeaveGameRequest(game)).Success);
		// Bob's turns are skipped: the player moves on his own and wins.
		for (int turn = 0; turn < 3; turn++)
			assertTrue(d.chooseMove(0, 0));
		assertTrue(d.waitUntil(() -> d.widget("View replay") != null, 20));
		String result = d.show();
		assertTrue(result, result.matches("(?s).*racer \"" + d.app.tracker.userName + "\" Player [^\n]* place 1\n.*"));
	}
}
