// Stand-in for the Scoreloop server, which can't be reached: a plain HTTP server on loopback that
// speaks the core's encrypted SJSON envelope (README: Scoreloop server, protocol note) and answers
// the requests of the game's jobs: devices, sessions, users and their buddies and context, users
// search, the game's items with a way to pay for them and payments that are never booked, scores
// per mode with their ranks, achievements; it also serves the terms page. State is kept in memory
// only. No purchase makes an item owned: only setOwned does.
// Start: mvn -q exec:java -Dexec.mainClass=com.melvezo.comicsracing.server.ScoreloopServer -Dexec.args="PORT SECRET"
package com.melvezo.comicsracing.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ScoreloopServer implements HttpHandler {

	/** Version of the terms the page offers; the authentication reply names it too. */
	static final int TERMS_VERSION = 1;
	static final String CURRENCY = "SLD";

	/** The game's items: id, name, meta string as PurchaseManager reads it, price in coins. */
	private static final String[][] ITEMS = {
			{ "YOUR_FULL_VERSION_ITEM_ID", "Full version", null, "500" },
			{ "cars1", "Cars 2, 4 and 5", "com.melvezo.comicsracing.item.car,2,4,5", "100" },
			{ "cars2", "Cars 7, 8 and 9", "com.melvezo.comicsracing.item.car,7,8,9", "100" },
			{ "levels1", "Levels 2 to 8", "com.melvezo.comicsracing.packs.level,2-8", "150" },
			{ "levels2", "Levels 10 to 19", "com.melvezo.comicsracing.packs.level,10-19", "150" } };

	private static final Pattern CHANNEL = Pattern.compile("/service(/games/[^/]+)?/(.+)");

	/** Best first: the higher result, then the earlier score. */
	private static final Comparator<JsonObject> BETTER_FIRST = new Comparator<JsonObject>() {
		@Override
		public int compare(JsonObject a, JsonObject b) {
			int c = Double.compare(b.get("result").getAsDouble(), a.get("result").getAsDouble());
			return c != 0 ? c : a.get("id").getAsInt() - b.get("id").getAsInt();
		}
	};

	static class User {
		String id, login, email, deviceId, imageUrl, imageType;
		byte[] image;
		long balance;
		JsonObject context = new JsonObject();
		int contextVersion;
		final Set<String> buddies = new LinkedHashSet<String>();
		/** Owned item id → date of the ownership. */
		final Map<String, String> owned = new HashMap<String, String>();
		/** Payment id → payment: created, never booked. */
		final Map<String, JsonObject> payments = new HashMap<String, JsonObject>();
		/** Award identifier (and context id) → achievement. */
		final Map<String, JsonObject> achievements = new LinkedHashMap<String, JsonObject>();
	}

	/** Answers a message with an error status. */
	static class Refusal extends Exception {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final byte[] key;
	private final HttpServer http;
	/** Device id → uuid. */
	private final Map<String, String> devices = new HashMap<String, String>();
	/** Device id → id of its user. */
	private final Map<String, String> deviceUsers = new HashMap<String, String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Mode → user id → the user's best score. */
	private final Map<Integer, Map<String, JsonObject>> scores = new HashMap<Integer, Map<String, JsonObject>>();
	private int lastId;

	/** The game secret gives the key the messages are encrypted with (its MD5 digest). */
	public ScoreloopServer(int port, String secret) throws IOException, GeneralSecurityException {
		key = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ScoreloopServer server = new ScoreloopServer(Integer.parseInt(args[0]), args[1]);
		String base = "http://127.0.0.1:" + server.getPort();
		System.out.println("Scoreloop server stand-in: " + base + "/bayeux, terms page " + base + "/user_terms");
	}

	/** A user made elsewhere (e.g. on another device); returns its id. */
	public synchronized String addUser(String login) {
		return newUser(login).id;
	}

	/** Gives the user the item: no purchase request does (billing answers unpaid), only this call. */
	public synchronized void setOwned(String userId, String itemId) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		users.get(userId).owned.put(itemId, format.format(new Date()));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if (path.startsWith("/user_terms")) {
				String links = "true".equals(exchange.getRequestHeaders().getFirst("ask_approval"))
						? "<a href=\"scoreloop://terms/accept?version=" + TERMS_VERSION + "\">Accept</a> <a href=\"scoreloop://terms/reject\">Reject</a>"
						: "<a href=\"scoreloop://terms/close\">Close</a>";
				send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Terms of use</h1><p>Your login, scores, buddies,"
						+ " achievements and items of this game are kept on this server.</p><p>" + links + "</p></body></html>").getBytes("UTF-8"));
				return;
			}
			if (path.startsWith("/images/")) {
				User user;
				synchronized (this) {
					user = users.get(path.substring(8));
				}
				if (user == null || user.image == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, user.imageType, user.image);
				}
				return;
			}
			JsonArray messages = new JsonParser().parse(new String(crypt(Cipher.DECRYPT_MODE, body), "UTF-8")).getAsJsonArray();
			JsonArray replies = new JsonArray();
			synchronized (this) {
				for (JsonElement message : messages) {
					replies.add(answer(message.getAsJsonObject()));
				}
			}
			send(exchange, 200, "x-application/sjson", crypt(Cipher.ENCRYPT_MODE, new Gson().toJson(replies).getBytes("UTF-8")));
		} catch (GeneralSecurityException | RuntimeException e) {
			// not a message batch encrypted with the game's key
			send(exchange, 400, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher.doFinal(data);
	}

	/** {"id", "channel", "method", "data"} → {"id", "status", "data"}; errors as {"error": {"message"}}. */
	private JsonObject answer(JsonObject message) {
		JsonObject reply = new JsonObject();
		reply.add("id", message.get("id"));
		int status = 200;
		JsonElement data;
		try {
			Matcher channel = CHANNEL.matcher(message.get("channel").getAsString());
			if (!channel.matches()) {
				throw new Refusal(404, "no such resource");
			}
			JsonElement content = message.get("data");
			data = route(message.get("method").getAsString(), channel.group(2).split("/"),
					content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject());
		} catch (Refusal e) {
			status = e.status;
			data = error(e.getMessage());
		} catch (RuntimeException e) {
			// missing keys and values of the wrong kind
			status = 400;
			data = error("invalid request");
		}
		reply.addProperty("status", status);
		reply.add("data", data);
		return reply;
	}

	private JsonElement route(String method, String[] path, JsonObject in) throws Refusal {
		String what = path[0] + (path.length > 2 ? "/" + path[2] : "") + " " + method;
		if (path.length == 1 && path[0].equals("device")) {
			return device(method, in);
		} else if (path.length == 4 && what.equals("items/price_tier GET") && path[3].equals("payment_methods")) {
			return paymentMethods(item(path[1]));
		} else if (path.length == 4 && what.equals("users/payments GET")) {
			JsonObject payment = user(path[1]).payments.get(path[3]);
			if (payment == null) {
				throw new Refusal(404, "unknown payment");
			}
			return wrap("payment", payment);
		} else if (path.length > 3) {
			throw new Refusal(404, "no such resource");
		} else if (what.equals("session POST")) {
			return wrap("user", json(sessionUser(in.get("device_id").getAsString())), "terms", wrap("version", TERMS_VERSION));
		} else if (what.equals("users GET") && path.length == 1) {
			return search(in.getAsJsonObject("search_list"));
		} else if (what.equals("users GET")) {
			return wrap("user", json(user(path[1])));
		} else if (what.equals("users PUT")) {
			return wrap("user", json(update(user(path[1]), in.getAsJsonObject("user"))));
		} else if (what.equals("users/buddies GET")) {
			JsonArray list = new JsonArray();
			for (String id : user(path[1]).buddies) {
				list.add(wrap("user", json(users.get(id))));
			}
			return list;
		} else if (what.equals("users/buddies POST")) {
			User owner = user(path[1]), buddy = user(in.get("buddy_id").getAsString());
			if (owner == buddy) {
				throw new Refusal(422, "a user can't be his own buddy");
			}
			owner.buddies.add(buddy.id);
			return wrap("user", json(buddy));
		} else if (what.equals("users/context GET") || what.equals("users/context POST")) {
			User user = user(path[1]);
			if (method.equals("POST")) {
				user.context = in.get("context").getAsJsonObject();
				user.contextVersion++;
			}
			return wrap("context", user.context, "version", user.contextVersion);
		} else if (what.equals("users/payments POST")) {
			return wrap("payment", pay(user(path[1]), in.getAsJsonObject("payment")));
		} else if (what.equals("users/achievements POST")) {
			return wrap("achievement", achieve(user(path[1]), in.getAsJsonObject("achievement")));
		} else if (what.equals("achievements GET") && path.length == 1) {
			JsonArray list = new JsonArray();
			for (JsonObject achievement : user(in.get("user_id").getAsString()).achievements.values()) {
				list.add(wrap("achievement", achievement));
			}
			return wrap("achievements", list);
		} else if (what.equals("items GET") && path.length == 1) {
			return items(in.has("user_id") ? user(in.get("user_id").getAsString()) : null);
		} else if (what.equals("scores POST") && path.length == 1) {
			return wrap("score", submit(in.getAsJsonObject("score")));
		} else if (what.equals("scores GET")) {
			if (!"#global".equals(in.getAsJsonObject("search_list").get("id").getAsString())) {
				throw new Refusal(404, "no such score list");
			}
			List<JsonObject> board = board(in.has("mode") ? in.get("mode").getAsInt() : 0);
			if (path.length == 1) {
				JsonArray page = new JsonArray();
				int offset = in.get("offset").getAsInt();
				for (int i = offset; i < Math.min(board.size(), offset + in.get("per_page").getAsInt()); i++) {
					page.add(wrap("score", json(board.get(i), i + 1)));
				}
				return page;
			} else if (path[1].equals("ranking")) {
				String userId = user(in.get("user_id").getAsString()).id;
				JsonObject ranking = wrap("rank", 0, "total", board.size());
				for (int i = 0; i < board.size(); i++) {
					if (board.get(i).get("user_id").getAsString().equals(userId)) {
						ranking = wrap("rank", i + 1, "total", board.size(), "score", json(board.get(i), i + 1));
					}
				}
				return wrap("ranking", ranking);
			}
		}
		throw new Refusal(404, "no such resource");
	}

	/** Verify (GET {id} or {uuid}), update (PUT) and create (POST) {"device": {...}}. */
	private JsonElement device(String method, JsonObject in) throws Refusal {
		JsonObject device = method.equals("GET") ? in : in.getAsJsonObject("device");
		String id = device.has("id") ? device.get("id").getAsString() : null;
		String uuid = device.has("uuid") ? device.get("uuid").getAsString() : null;
		for (Map.Entry<String, String> known : devices.entrySet()) {
			if (id == null && known.getValue().equals(uuid)) {
				id = known.getKey();
			}
		}
		if (method.equals("POST") && !devices.containsKey(id)) {
			id = String.valueOf(++lastId);
			devices.put(id, device.get("uuid").getAsString());
		} else if (!devices.containsKey(id)) {
			throw new Refusal(404, "unknown device");
		}
		return wrap("device", wrap("id", id, "uuid", devices.get(id), "state", "verified"));
	}

	private User newUser(String login) {
		User user = new User();
		user.id = String.valueOf(++lastId);
		user.login = login != null ? login : "player" + user.id;
		users.put(user.id, user);
		return user;
	}

	private User user(String id) throws Refusal {
		User user = users.get(id);
		if (user == null) {
			throw new Refusal(404, "unknown user");
		}
		return user;
	}

	/** The user of the device, made at its first session. */
	private User sessionUser(String deviceId) throws Refusal {
		if (!devices.containsKey(deviceId)) {
			throw new Refusal(404, "unknown device");
		}
		if (!deviceUsers.containsKey(deviceId)) {
			User user = newUser(null);
			user.deviceId = deviceId;
			deviceUsers.put(deviceId, user.id);
		}
		return users.get(deviceUsers.get(deviceId));
	}

	/** Takes login (unique), email and an uploaded image, which the user's image URL then serves. */
	private User update(User user, JsonObject in) throws Refusal {
		if (in.has("login")) {
			String login = in.get("login").getAsString().trim();
			for (User other : users.values()) {
				if (other != user && other.login.equalsIgnoreCase(login) || login.length() == 0) {
					throw new Refusal(422, "login taken or empty");
				}
			}
			user.login = login;
		}
		if (in.has("email")) {
			user.email = in.get("email").getAsString();
		}
		if (in.has("image_data")) {
			user.image = Base64.getDecoder().decode(in.get("image_data").getAsString());
			user.imageType = in.get("image_mime_type").getAsString();
			user.imageUrl = "http://127.0.0.1:" + getPort() + "/images/" + user.id;
		}
		return user;
	}

	private JsonObject json(User user) {
		return wrap("id", user.id, "login", user.login, "email", user.email, "image_url", user.imageUrl, "device_id", user.deviceId,
				"balance", wrap("amount", String.valueOf(user.balance), "currency", CURRENCY), "buddies_count", user.buddies.size(),
				"context", user.context, "context_version", user.contextVersion);
	}

	/** Search by login, exactly ("login") or by prefix ("login_begins_with"), ordered by login. */
	private JsonArray search(JsonObject list) {
		JsonObject conditions = list.getAsJsonObject("definition").getAsJsonObject("search").getAsJsonObject("conditions");
		String exact = conditions.has("login") ? conditions.get("login").getAsString() : null;
		String prefix = exact == null ? conditions.get("login_begins_with").getAsString().toLowerCase(Locale.US) : null;
		List<User> found = new ArrayList<User>();
		for (User user : users.values()) {
			if (exact != null ? user.login.equalsIgnoreCase(exact) : user.login.toLowerCase(Locale.US).startsWith(prefix)) {
				found.add(user);
			}
		}
		Collections.sort(found, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return a.login.compareToIgnoreCase(b.login);
			}
		});
		JsonArray page = new JsonArray();
		for (User user : found.subList(0, Math.min(found.size(), list.has("per_page") ? list.get("per_page").getAsInt() : 25))) {
			page.add(wrap("user", json(user)));
		}
		return page;
	}

	private JsonArray items(User user) {
		JsonArray list = new JsonArray();
		for (String[] item : ITEMS) {
			JsonObject price = wrap("price", wrap("amount", item[3], "currency", CURRENCY));
			JsonArray prices = new JsonArray();
			prices.add(price);
			JsonObject json = wrap("id", item[0], "name", item[1], "meta_data", item[2], "price_tier", wrap("is_free", false, "minimum_prices", prices));
			if (user != null && user.owned.containsKey(item[0])) {
				json.add("ownership", wrap("created_at", user.owned.get(item[0])));
			}
			list.add(wrap("item", json));
		}
		return list;
	}

	private static String[] item(String id) throws Refusal {
		for (String[] item : ITEMS) {
			if (item[0].equals(id)) {
				return item;
			}
		}
		throw new Refusal(404, "unknown item");
	}

	/** One way to pay for the item, PayPal's, at the item's price. */
	private static JsonArray paymentMethods(String[] item) {
		JsonArray prices = new JsonArray();
		prices.add(wrap("price", wrap("amount", item[3], "currency", CURRENCY)));
		JsonArray methods = new JsonArray();
		methods.add(wrap("payment_method", wrap("id", "paypal", "kind", "paypal_mobile", "name", "PayPal",
				"attached_data", wrap("app_id", "APP-0", "merchant_name", "Comics Racing"), "prices", prices)));
		return methods;
	}

	/** A payment for an item, created and never booked: billing answers unpaid, so nothing is paid here. */
	private JsonObject pay(User user, JsonObject in) throws Refusal {
		JsonObject payment = wrap("id", String.valueOf(++lastId), "method_id", in.get("method_id").getAsString(),
				"game_item_id", item(in.get("game_item_id").getAsString())[0], "price_currency", in.get("price_currency"), "state", "created");
		user.payments.put(payment.get("id").getAsString(), payment);
		return payment;
	}

	/** Keeps the higher value and an achievement once made, per award and context. */
	private JsonObject achieve(User user, JsonObject in) {
		String award = in.get("award_identifier").getAsString();
		String context = in.has("context_id") ? in.get("context_id").getAsString() : null;
		JsonObject held = user.achievements.get(context == null ? award : award + "/" + context);
		if (held == null) {
			held = wrap("id", String.valueOf(++lastId), "award_identifier", award, "context_id", context, "value", 0, "achieved", false);
			user.achievements.put(context == null ? award : award + "/" + context, held);
		}
		held.addProperty("value", Math.max(held.get("value").getAsInt(), in.has("value") ? in.get("value").getAsInt() : 0));
		held.addProperty("achieved", held.get("achieved").getAsBoolean() || in.has("achieved") && in.get("achieved").getAsBoolean());
		return held;
	}

	/** Stores the score where it is the user's best in its mode; answers it with its id and rank. */
	private JsonObject submit(JsonObject in) throws Refusal {
		String userId = user(in.get("user_id").getAsString()).id;
		int mode = in.has("mode") ? in.get("mode").getAsInt() : 0;
		JsonObject score = wrap("id", ++lastId, "result", in.get("result").getAsDouble(), "minor_result", in.get("minor_result"),
				"level", in.get("level"), "mode", mode, "context", in.get("context"), "user_id", userId);
		JsonObject best = scores.get(mode) != null ? scores.get(mode).get(userId) : null;
		if (best == null || BETTER_FIRST.compare(score, best) < 0) {
			if (!scores.containsKey(mode)) {
				scores.put(mode, new LinkedHashMap<String, JsonObject>());
			}
			scores.get(mode).put(userId, score);
		}
		int rank = 1;
		for (JsonObject other : board(mode)) {
			if (!other.get("user_id").getAsString().equals(userId) && BETTER_FIRST.compare(other, score) < 0) {
				rank++;
			}
		}
		return json(score, rank);
	}

	private List<JsonObject> board(int mode) {
		List<JsonObject> board = new ArrayList<JsonObject>(scores.containsKey(mode) ? scores.get(mode).values() : new ArrayList<JsonObject>());
		Collections.sort(board, BETTER_FIRST);
		return board;
	}

	private JsonObject json(JsonObject score, int rank) {
		JsonObject json = new JsonObject();
		for (Map.Entry<String, JsonElement> field : score.entrySet()) {
			json.add(field.getKey(), field.getValue());
		}
		json.addProperty("id", score.get("id").getAsString());
		json.addProperty("rank", rank);
		json.add("user", json(users.get(score.get("user_id").getAsString())));
		return json;
	}

	private static JsonObject error(String message) {
		return wrap("error", wrap("message", message));
	}

	/** An object of the given keys and values; null values are left out. */
	private static JsonObject wrap(Object... pairs) {
		JsonObject json = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof JsonElement) {
				json.add((String) pairs[i], (JsonElement) value);
			} else if (value instanceof Number) {
				json.addProperty((String) pairs[i], (Number) value);
			} else if (value instanceof Boolean) {
				json.addProperty((String) pairs[i], (Boolean) value);
			} else if (value != null) {
				json.addProperty((String) pairs[i], value.toString());
			}
		}
		return json;
	}
}
