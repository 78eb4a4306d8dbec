/*
 * Starts a local server with port 0 and points the client at the port the server reports, then
 * checks replies end to end as the async calls deliver them. Each callback puts its response on a
 * blocking queue, and answer waits up to ten seconds for the next one. A call that never answers
 * therefore ends the test with null rather than hanging. The server URL goes in a system property
 * that is set before the client is built and cleared after each test.
 */
package com.melvezo.comicsracing.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvezo.comicsracing.Tracker;
import com.melvezo.comicsracing.infrastructure.requests.CreateGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.RegisterUserRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.CreateGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;
import com.melvezo.comicsracing.infrastructure.responses.RegisterUserResponse;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.server.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game server client against the stand-in server, as the multiplayer menus call it. */
@RunWith(RobolectricTestRunner.class)
public class ComicsApiClientTest {

	private GameServer server;
	private ComicsApiClient client;
	private final BlockingQueue<BaseResponse> answers = new LinkedBlockingQueue<BaseResponse>();
	/**
	 * Called on the client's delivery thread; the queue hands each response over to the test
	 * thread.
	 */
	private final ResponseCallback<BaseResponse> callback = new ResponseCallback<BaseResponse>() {
		public void onResponse(BaseResponse response) {
			answers.add(response);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = new GameServer(0);
		System.setProperty("comicsracing.server.url", "http://127.0.0.1:" + server.getPort() + "/PlayerService.svc");
		AppServices app = AppServices.getInstance();
		app.context = RuntimeEnvironment.getApplication();
		app.tracker = new Tracker();
		app.config = new GameConfig();
		client = new ComicsApiClient();
		client.setListener(app);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("comicsracing.server.url");
	}

	private BaseResponse answer() throws InterruptedException {
		return answers.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void registeredPlayerCreatesAndJoinsAGame() throws Exception {
		client.registerUserAsync(new RegisterUserRequest("u1"), callback);
		RegisterUserResponse registered = (RegisterUserResponse) answer();
		assertTrue(registered.Success);
		// Later calls carry the token from registration; the refused test never sets one.
		client.setAuthToken(registered.AuthToken);

		// The 2 and 5 given here come back in the join reply as PlayerCount and TrackID.
		client.createGameAsync(new CreateGameRequest(2, 5, true), callback);
		CreateGameResponse created = (CreateGameResponse) answer();
		assertTrue(created.Success);
		client.joinGameAsync(new JoinGameRequest(created.GameID), callback);
		JoinGameResponse joined = (JoinGameResponse) answer();

		assertTrue(joined.Success);
		assertEquals(2, joined.PlayerCount);
		assertEquals(5, joined.TrackID);
		// The creator, registered as u1, is the only player listed after joining.
		assertEquals(1, joined.Players.length);
		assertEquals("u1", joined.Players[0].ScoreloopID);
	}

	@Test
	public void refusedCallsReachTheCallbackWithTheMessageShown() throws Exception {
		// Not registered: the server refuses the call.
		client.joinGameAsync(new JoinGameRequest(1), callback);
		BaseResponse refused = answer();
		// A refusal still reaches the callback, with Success false and a message key that
		// localizes to the shown text.
		assertFalse(refused.Success);
		assertFalse(ErrorCodes.isSilent(refused.ErrorCode));
		assertEquals("Not signed in", StringResources.getLocalized(refused.ErrorMessage));

		// No server: the connection is refused.
		server.stop();
		client.joinGameAsync(new JoinGameRequest(1), callback);
		BaseResponse failed = answer();
		// With the server stopped the connection fails, yet the callback still gets a response of
		// the requested type, with code 9 and a generic message.
		assertTrue(failed instanceof JoinGameResponse);
		assertFalse(failed.Success);
		assertEquals(9, failed.ErrorCode);
		assertFalse(ErrorCodes.isSilent(failed.ErrorCode));
		assertEquals("Server error", StringResources.getLocalized(failed.ErrorMessage));
	}
}
