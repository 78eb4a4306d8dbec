// Stand-in for the game's own server (PlayerService), which can't be reached: a plain HTTP server
// on loopback answering the 14 calls of ComicsApiClient (POST <base>/<Call>, JSON in and out), so
// players can register, meet in a lobby, race turn by turn and see their friends' status. State is
// kept in memory only. Start: mvn -q exec:java -Dexec.mainClass=com.melvezo.comicsracing.server.GameServer -Dexec.args=PORT
package com.melvezo.comicsracing.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class GameServer implements HttpHandler {

	/** How long GetLobbyInfo and GetGameStatus wait for news before answering with the state as it is. */
	static final long POLL_MILLIS = 20000;

	static class Session {
		String token, userId;
		boolean online = true;
	}

	static class Player {
		Session session;
		String name;
		int texture;
		boolean ready, online = true;
		/** Place at the finish; 0 while racing. */
		int place;
		/** Game version last sent to this player; GetLobbyInfo and GetGameStatus wait only when it is current. */
		int seen = -1;
	}

	static class Game {
		int id, track, capacity;
		boolean autofind, started;
		List<Player> players = new ArrayList<Player>();
		/** Moves in the order made: {player index, x, y}. */
		List<float[]> moves = new ArrayList<float[]>();
		/** Raised on every change, so waiting polls wake up. */
		int version;
	}

	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Session> users = new HashMap<String, Session>();
	private final Map<Integer, Game> games = new LinkedHashMap<Integer, Game>();
	private int lastGameId;
	private final HttpServer http;

	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(Integer.parseInt(args[0]));
		System.out.println("Game server stand-in: http://127.0.0.1:" + server.getPort() + "/PlayerService.svc");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
		Map<String, Object> response;
		try {
			synchronized (this) {
				response = answer(path.substring(path.lastIndexOf('/') + 1), request);
			}
		} catch (InterruptedException e) {
			response = null;
		}
		if (response == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		response.put("ID", number(request, "ID"));
		byte[] body = new Gson().toJson(response).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Map<String, Object> answer(String call, JsonObject request) throws InterruptedException {
		if (call.equals("RegisterUser")) {
			Session session = new Session();
			session.token = UUID.randomUUID().toString();
			session.userId = text(request, "UserID");
			sessions.put(session.token, session);
			users.put(session.userId, session);
			return ok("AuthToken", session.token);
		}
		Session session = sessions.get(text(request, "AuthToken"));
		if (session == null || !session.online)
			return fail("error_no_auth", 1);
		if (call.equals("CloseSession")) {
			session.online = false;
			for (Game game : new ArrayList<Game>(games.values()))
				leave(game, find(game, session));
			return ok();
		}
		if (call.equals("CreateGame")) {
			Game game = new Game();
			game.id = ++lastGameId;
			game.track = number(request, "Track");
			game.capacity = number(request, "PlayerCount");
			game.autofind = request.get("AvailableForAutofind").getAsBoolean();
			games.put(game.id, game);
			return ok("GameID", game.id);
		}
		if (call.equals("FindGame")) {
			int count = number(request, "PlayerCount"), track = number(request, "Track");
			for (Game game : games.values()) {
				if (game.autofind && !game.started && game.players.size() < game.capacity && find(game, session) == null
						&& (count == -1 || count == game.capacity) && (track == -1 || track == game.track))
					return ok("GameID", game.id);
			}
			return fail("error_no_game", 2);
		}
		if (call.equals("GetFriendStatus")) {
			List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
			for (JsonElement id : request.getAsJsonArray("Friends"))
				friends.add(friendStatus(id.getAsString()));
			return ok("Friends", friends);
		}

		Game game = games.get(number(request, "GameID"));
		if (game == null)
			return fail("error_no_game", 2);
		Player player = find(game, session);
		if (call.equals("JoinGame")) {
			if (player == null) {
				if (game.started || game.players.size() >= game.capacity)
					return fail("error_game_full", 3);
				player = new Player();
				player.session = session;
				game.players.add(player);
				changed(game);
			}
			Map<String, Object> response = ok("Players", players(game));
			response.put("PlayerCount", game.capacity);
			response.put("TrackID", game.track);
			return response;
		}
		if (player == null)
			return fail("error_no_game", 2);
		int index = game.players.indexOf(player);
		if (call.equals("SetPlayerInfo")) {
			player.name = text(request, "Name");
			player.texture = number(request, "Texture");
			player.ready = request.get("Ready").getAsBoolean();
			changed(game);
			return ok();
		}
		if (call.equals("GetLobbyInfo")) {
			long end = System.currentTimeMillis() + POLL_MILLIS;
			while (number(request, "LastUpdate") == game.version && player.seen == game.version && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
			player.seen = game.version;
			boolean ready = game.players.size() == game.capacity;
			for (Player p : game.players)
				ready &= p.ready;
			Map<String, Object> response = ok("Players", players(game));
			response.put("PlayerCount", game.capacity);
			response.put("GameReady", ready);
			response.put("UpdateTime", game.version);
			response.put("TrackID", game.track);
			return response;
		}
		if (call.equals("LeaveLobby") || call.equals("LeaveGame")) {
			leave(game, player);
			return ok();
		}
		if (call.equals("Start")) {
			// Every move is replayed from the first, so a player who loads late misses none.
			game.started = true;
			return ok("UpdateTime", 0);
		}
		if (call.equals("Move")) {
			if (index != turn(game))
				return fail("error_non_active_player", 5);
			JsonObject move = request.getAsJsonObject("SelectedMovement");
			game.moves.add(new float[] { index, move.get("x").getAsFloat(), move.get("y").getAsFloat() });
			changed(game);
			return ok();
		}
		if (call.equals("GetGameStatus")) {
			// Answers with the move after LastUpdate, made by CurrentPlayer; without one by the end
			// of the wait, with the caller's own index and no movement, so the client queues nothing.
			int last = number(request, "LastUpdate");
			long end = System.currentTimeMillis() + POLL_MILLIS;
			while (game.moves.size() <= last && player.seen == game.version && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
			player.seen = game.version;
			float[] move = game.moves.size() > last ? game.moves.get(last) : new float[] { index, 0, 0 };
			Map<String, Float> movement = new LinkedHashMap<String, Float>();
			movement.put("x", move[1]);
			movement.put("y", move[2]);
			List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < game.players.size(); i++) {
				Map<String, Object> state = new LinkedHashMap<String, Object>();
				state.put("PlayerID", i);
				state.put("IsOnline", game.players.get(i).online);
				states.add(state);
			}
			Map<String, Object> response = ok("PlayersState", states);
			response.put("CurrentPlayer", (int) move[0]);
			response.put("SelectedMovement", movement);
			response.put("UpdateTime", game.moves.size() > last ? last + 1 : last);
			return response;
		}
		if (call.equals("Finish")) {
			player.place = number(request, "Place");
			return ok();
		}
		return null;
	}

	/** Whose move is next: after the last mover, the next player still online and racing; -1 if none. */
	private static int turn(Game game) {
		int last = game.moves.isEmpty() ? -1 : (int) game.moves.get(game.moves.size() - 1)[0];
		for (int i = 1; i <= game.players.size(); i++) {
			int next = (last + i) % game.players.size();
			if (game.players.get(next).online && game.players.get(next).place == 0)
				return next;
		}
		return -1;
	}

	private Map<String, Object> friendStatus(String userId) {
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		Session session = users.get(userId);
		status.put("ScoreloopID", userId);
		status.put("Status", session == null ? -1 : session.online ? 0 : 3);
		for (Game game : games.values()) {
			Player player = session == null ? null : find(game, session);
			if (player != null && player.online) {
				status.put("Status", game.started ? 2 : 1);
				status.put("CanJoin", !game.started && game.players.size() < game.capacity);
				status.put("GameID", game.id);
				status.put("TrackID", game.track);
			}
		}
		return status;
	}

	/** Before the start a leaving player gives up the seat; in the race the car stays, offline. */
	private void leave(Game game, Player player) {
		if (player == null)
			return;
		if (game.started) {
			player.online = false;
		} else {
			game.players.remove(player);
			if (game.players.isEmpty())
				games.remove(game.id);
		}
		changed(game);
	}

	private void changed(Game game) {
		game.version++;
		notifyAll();
	}

	private static Player find(Game game, Session session) {
		for (Player player : game.players) {
			if (player.session == session)
				return player;
		}
		return null;
	}

	private static List<Map<String, Object>> players(Game game) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Player player : game.players) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("Texture", player.texture);
			info.put("Name", player.name);
			info.put("ScoreloopID", player.session.userId);
			info.put("Ready", player.ready);
			list.add(info);
		}
		return list;
	}

	private static Map<String, Object> ok(Object... fields) {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("Success", true);
		for (int i = 0; i < fields.length; i += 2)
			response.put((String) fields[i], fields[i + 1]);
		return response;
	}

	private static Map<String, Object> fail(String message, int code) {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("Success", false);
		response.put("ErrorMessage", message);
		response.put("ErrorCode", code);
		return response;
	}

	private static String text(JsonObject request, String name) {
		JsonElement value = request.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static int number(JsonObject request, String name) {
		JsonElement value = request.get(name);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}
}
