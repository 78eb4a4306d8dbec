/*
 * Loads one game's data from the server into a Game object. A game chosen by setGame wins;
 * otherwise getGame takes the session's game and keeps it in the field. loadGame sends a GET for
 * that game, and handleResponse reads the reply into that same instance.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Internal;
import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import org.json.JSONObject;

public class GameController extends RequestController {

	private Game	game	= null;

	@Internal
	public GameController(final CompletionListener listener) {
		this(null, listener);
	}

	@Internal
	public GameController(final Session session, final CompletionListener listener) {
		super(session, listener);
	}

	/**
	 * Null clears the choice, so getGame falls back to the session again. Any other entity must
	 * report the Game type key and also be a Game instance, or IllegalArgumentException is thrown.
	 */
	@Internal
	public void setGame(final Entity game) {
		if (game == null) {
			this.game = null;
		}
		else {
			if (!Game.JSON_KEY.equals(game.getType())) {
				throw new IllegalArgumentException("entity must be of type Game");
			}
			if (!(game instanceof Game)) {
				throw new IllegalArgumentException("In this release Entity must be a Game instance");
			}
			this.game = (Game) game;
		}
	}

	/**
	 * Only a 200 with a body counts as success: the object under Game.JSON_KEY is read into the
	 * current game and true is returned. Any other status, or a failing cast or read, is rethrown
	 * unchanged.
	 */
	@Override
	final boolean handleResponse(final Request request, final Response response) {
		try {
			boolean needsNotification = false;
			if (response.getStatusCode() == 200 && response.getValue() != null) {
				final JSONObject content = (JSONObject) response.getValue();
				getGame().readFromJson(content.getJSONObject(Game.JSON_KEY));
				needsNotification = true;
			}
			else {
				throw new Exception("Request failed");
			}
			return needsNotification;
		}
		catch (final Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	@Internal
	public Game getGame() {
		if (this.game == null) {
			this.game = getSession().getGame();
			if (this.game == null) {
				throw new IllegalStateException("no session game available");
			}
		}
		return this.game;
	}

	@Internal
	public void loadGame() {
		prepareRequest();
		// Passes getGame(), so with no game set the request gets the session game.
		final Request request = new GameRequest(getRequestCallback(), getGame());
		// 10 * 60 * 1000 = 600000 milliseconds, a ten-minute timeout.
		request.setTimeout(10 * 60 * 1000);
		sendRequest(request);
	}

	/**
	 * Rethrows any throwable, checked ones included, without wrapping, because the cast to T is
	 * unchecked at runtime. The return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}
}
