/*
 * Builds the client's whole runtime from a properties file and constructor arguments: it loads the
 * file from the app's assets, validates and defaults its keys, and builds a Game. It then creates
 * the Bayeux transport and the Session, which becomes the process-wide instance. Terms-of-service
 * state, formatters, currency and payment providers are then set from the same properties. The
 * object then relays its Session's terms-of-service callbacks to the ClientListener, and guards
 * the game's level and mode ranges. destroy closes the session and clears the shared instance.
 */
package com.scoreloop.client.android.core.config;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.Deprecated;
import com.scoreloop.client.android.core.PublicApi;
import com.scoreloop.client.android.core.Required;
import com.scoreloop.client.android.core.Stable;
import com.scoreloop.client.android.core.registry.ServiceClasses;
import com.scoreloop.client.android.core.listener.SessionListener;
import com.scoreloop.client.android.core.request.PaymentStorage;
import com.scoreloop.client.android.core.request.ChallengeHost;
import com.scoreloop.client.android.core.transport.BayeuxClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the Scoreloop client: initialization, terms of service
 * handling and payment provider configuration.
 */
public class ScoreloopClient implements Lifecycle, SessionListener {

	/**
	 * May be null; both relay callbacks then fall back to defaults instead of calling it.
	 */
	private ClientListener listener;
	/**
	 * Set once by initialize and also published through Session.setInstance; destroy nulls both,
	 * after which the range methods cannot reach a game.
	 */
	private Session        session;

	/**
	 * Maps a boolean property key to the provider id passed to PaymentProvider.activate. It is a
	 * HashMap, so activation order is not fixed.
	 */
	private final static Map<String, String> paymentProviders;

	private static final String PROPERTY_GAME_ID                = "game.id";
	private static final String PROPERTY_GAME_SECRET            = "game.secret";
	private static final String PROPERTY_GAME_NAME              = "game.name";
	private static final String PROPERTY_GAME_VERSION           = "game.version";
	private static final String PROPERTY_CURRENCY_CODE          = "currency.code";
	private static final String PROPERTY_CURRENCY_NAME_SINGULAR = "currency.name.singular";
	private static final String PROPERTY_CURRENCY_NAME_PLURAL   = "currency.name.plural";
	private static final String PROPERTY_FORMAT_MONEY           = "format.money";
	private static final String PROPERTY_FORMAT_SCORE           = "format.score";
	private static final String PROPERTY_GAME_MODE_MIN          = "game.mode.min";
	private static final String PROPERTY_GAME_MODE_MAX          = "game.mode.max";
	private static final String PROPERTY_GAME_SCORE_ORDERING    = "game.score.ordering";

	static {
		paymentProviders = new HashMap<String, String>();
		paymentProviders.put("payment.paypalx", "paypal_mobile");
		paymentProviders.put("payment.creditcard", "credit_card");
		paymentProviders.put("payment.fortumo", "fortumo");
		paymentProviders.put("payment.slvirtualcurrency", "game_currency");
		paymentProviders.put("payment.googlecheckout", "google_checkout");
		paymentProviders.put("payment.googlemarket", "google_market");
	}

	/**
	 * Package-private no-arg form skips initialize entirely, leaving session and listener null.
	 */
	ScoreloopClient() {
	}

	@Deprecated
	public ScoreloopClient(final Context context, final String gameSecret, final ClientListener listener) {
		if (context == null) {
			throw new IllegalArgumentException("the application context must not be null");
		}
		if (gameSecret == null) {
			throw new IllegalArgumentException("the secret must not be null");
		}

		final Properties properties = loadProperties(context);

		// The secret must come only from the argument; a file that also holds one is rejected
		// rather than silently overridden.
		if (properties.getProperty(PROPERTY_GAME_SECRET) != null) {
			throw new IllegalStateException("remove game.secret from the scoreloop.properties file!");
		}

		properties.setProperty(PROPERTY_GAME_SECRET, gameSecret);

		initialize(context, listener, properties);
	}

	/**
	 * Creates the client. The given game id and secret replace the ones from
	 * the properties only when both are given.
	 * 
	 * @param context
	 *            The application context. Must not be <code>null</code>.
	 * @param listener
	 *            Receives the client's events. May be <code>null</code>.
	 */
	@Beta
	public ScoreloopClient(final Context context, final String gameId, final String gameSecret, final ClientListener listener) {
		if (context == null) {
			throw new IllegalArgumentException("the application context must not be null");
		}

		final Properties properties = loadProperties(context);

		// Overrides apply only as a pair; passing just one of id or secret keeps both file values,
		// and if the file lacks them initialize fails in requireProperty.
		if (gameId != null && gameSecret != null) {
			properties.setProperty(PROPERTY_GAME_ID, gameId);
			properties.setProperty(PROPERTY_GAME_SECRET, gameSecret);
		}

		initialize(context, listener, properties);
	}

	@PublicApi
	public static Properties loadProperties(final Context context) {

		// The application context is used for asset lookup regardless of what kind of context was
		// passed.
		final Properties properties = loadAssetProperties(context.getApplicationContext());
		// A missing asset manager or unreadable file yields an empty set, so the caller must
		// supply id and secret or validation throws.
		return properties == null ? new Properties() : properties;
	}

	private void initialize(final Context context, final ClientListener listener, final Properties properties) {

		/**
		 * Optional initialization hook, looked up by name
		 */
		try {
			// The hook gets the very Properties object before any validation, so it can change
			// what the rest of initialize reads; a missing class or any error is swallowed.
			Class c = Class.forName("com.scoreloop.client.android.core.e.p");

			Method m = c.getDeclaredMethod("init", java.util.Properties.class);

			m.invoke(null, properties);
		}
		catch (Exception e) {
			// any failure of the hook is ignored
		}

		/**
		 * Recording the listener
		 */
		this.listener = listener;

		/**
		 * Read in game id and game secret
		 */
		final String gameId = properties.getProperty(PROPERTY_GAME_ID);
		// Read before defaults are applied; neither key is ever defaulted, so these values match
		// what requireProperty checks next.
		final String gameSecret = properties.getProperty(PROPERTY_GAME_SECRET);

		/**
		 * Validate required properties and apply defaults
		 */
		requireProperty(properties, PROPERTY_GAME_ID);
		requireProperty(properties, PROPERTY_GAME_SECRET);

		// A null default leaves the key absent, so later getProperty calls for it return null.
		setDefaultProperty(properties, PROPERTY_GAME_NAME, null);
		setDefaultProperty(properties, PROPERTY_GAME_VERSION, "1.0");
		setDefaultProperty(properties, PROPERTY_CURRENCY_CODE, null);
		setDefaultProperty(properties, PROPERTY_CURRENCY_NAME_SINGULAR, null);
		setDefaultProperty(properties, PROPERTY_CURRENCY_NAME_PLURAL, null);
		setDefaultProperty(properties, PROPERTY_FORMAT_MONEY, null);
		setDefaultProperty(properties, PROPERTY_FORMAT_SCORE, null);

		// Stay null when the keys are absent; together they decide whether the range checks below
		// run.
		Integer minMode = null;
		Integer maxMode = null;

		final String gameModeMinStr = properties.getProperty(PROPERTY_GAME_MODE_MIN);

		if (gameModeMinStr != null) {
			try {
				minMode = Integer.parseInt(gameModeMinStr);
				// Zero is allowed for the minimum, but the maximum must be at least 1; a parse
				// failure and a range failure both end in the same IllegalStateException.
				if (minMode < 0) {
					throw new Exception();
				}
			}
			catch (final Exception e) {
				throw new IllegalStateException("property " + PROPERTY_GAME_MODE_MIN + " must be a valid integer >= 0", e);
			}
		}
		final String gameModeMaxStr = properties.getProperty(PROPERTY_GAME_MODE_MAX);

		if (gameModeMaxStr != null) {
			try {
				maxMode = Integer.parseInt(gameModeMaxStr);
				if (maxMode <= 0) {
					throw new Exception();
				}
			}
			catch (final Exception e) {
				throw new IllegalStateException("property " + PROPERTY_GAME_MODE_MAX + " must be a valid integer >= 1", e);
			}
		}
		// Modes are all or nothing, and the range must be non-empty: min 0 with max 3 passes,
		// while 3 and 3, or a lone max, throws.
		if (minMode != null || maxMode != null) {
			if (minMode == null || maxMode == null) {
				throw new IllegalStateException("you have to provide both " + PROPERTY_GAME_MODE_MIN + " and " + PROPERTY_GAME_MODE_MAX);
			}
			if (minMode >= maxMode) {
				throw new IllegalStateException("" + PROPERTY_GAME_MODE_MIN + " must be less than " + PROPERTY_GAME_MODE_MAX);
			}
		}
		// Runs after property validation, so a malformed file is reported before a manifest
		// problem.
		checkPermissions(context, gameId);

		/**
		 * All property validation complete, here we go ...
		 */
		Game game = null;

		/**
		 * Create a Game object if game id and game secret are both not null
		 */
		if (gameId != null && gameSecret != null) {
			game = new Game(gameId, gameSecret);
			game.setVersion(properties.getProperty(PROPERTY_GAME_VERSION));
			game.setName(properties.getProperty(PROPERTY_GAME_NAME));

			final String gameModeMinProp = properties.getProperty(PROPERTY_GAME_MODE_MIN);

			if (gameModeMinProp != null) {
				// Already validated above, so this second parse cannot throw here.
				game.setMinMode(Integer.parseInt(gameModeMinProp));
			}
			final String gameModeMaxProp = properties.getProperty(PROPERTY_GAME_MODE_MAX);

			if (gameModeMaxProp != null) {
				game.setMaxMode(Integer.parseInt(gameModeMaxProp));
			}

			// The ordering property may be absent; ScoreOrdering then receives null.
			game.setScoreOrdering(new ScoreOrdering(properties.getProperty(PROPERTY_GAME_SCORE_ORDERING)));
		}

		/**
		 * Create the Bayeux client
		 */
		BayeuxClient bayeuxClient;

		try {
			// The system property scoreloop.server.url points the client at another server; a
			// malformed value fails here.
			bayeuxClient = new BayeuxClient(context, new URL(System.getProperty("scoreloop.server.url", "https://api.scoreloop.com/bayeux")));
		}
		catch (final MalformedURLException MalformedURLException) {
			// Only a malformed server URL reaches this; the cause is kept for diagnosis.
			throw new IllegalStateException(MalformedURLException);
		}

		/**
		 * Hand the game's id, secret and version to the Bayeux client
		 */
		if (game != null) {

			try {

				final JSONObject attributes = new JSONObject();
				final JSONObject gameJSON = new JSONObject();

				gameJSON.put("id", game.getId());
				gameJSON.put("secret", game.getSecret());
				gameJSON.put("version", game.getVersion());

				attributes.put(Game.JSON_KEY, gameJSON);

				// Sent before the Session exists, so the transport carries the game identity from
				// its first request.
				bayeuxClient.send(attributes);
			}
			catch (final JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Session Creation
		 */
		session = new Session(this, bayeuxClient);
		// The session is published globally before context attachment and the terms check, both of
		// which read it.
		session.setGame(game);
		Session.setInstance(session);

		// A Service is kept as given; any other context is replaced by its application context, so
		// an Activity is not held by the session.
		if (context instanceof Service) {
			attachContext(context);
		}
		else {
			attachContext(context.getApplicationContext());
		}

		// Enforcement defaults to true; only an explicit value other than "true" turns it off.
		session.setTermsOfServiceEnforced(getBooleanProperty(properties, "terms_of_service.enforce", true));

		// The manager from challengeManagerClass is tried first; checkTermsOfService wraps every failure in
		// IllegalArgumentException, which triggers the autoCompleteHandlerClass fallback. A failure there
		// propagates to the caller.
		if (session.isTermsOfServiceRequired()) {
			try {
				checkTermsOfService(ServiceClasses.challengeManagerClass);
			}
			catch (final IllegalArgumentException e) {
				checkTermsOfService(ServiceClasses.autoCompleteHandlerClass);
			}
		}
		else {
			checkTermsOfService(ServiceClasses.autoCompleteHandlerClass);
		}

		// Formatters and currency are process-wide static settings, so a second client overwrites
		// the first one's values.
		ScoreFormatter.setInstance(new ScoreFormatter(properties.getProperty(PROPERTY_FORMAT_SCORE)));

		// The money format defaults to "%.2f %s" and is trimmed, so stray spaces in the file do
		// not reach the formatter.
		PriceFormatter.setDefault(new PriceFormatter(properties.getProperty(PROPERTY_FORMAT_MONEY, "%.2f %s").trim(), properties.getProperty(PROPERTY_CURRENCY_NAME_SINGULAR), properties
				.getProperty(PROPERTY_CURRENCY_NAME_PLURAL)));

		Amount.setCurrencyCode(properties.getProperty(PROPERTY_CURRENCY_CODE));
		Amount.setPluralName(properties.getProperty(PROPERTY_CURRENCY_NAME_PLURAL));

		session.setMainThreadEnforced(getBooleanProperty(properties, "main_thread.enforce", true));
		session.setLocalLeaderboardMaxScores(getIntProperty(properties, "local.leaderboard.max.scores"));
		session.setOfflineSupportEnabled(getBooleanProperty(properties, "network.offline.support.score", false));

		// Must come after attachContext, because activation reads session.getContext().
		applyPaymentProviders(properties);
	}

	/**
	 * Throws when any required permission is missing from the manifest; the message lists every
	 * required permission, not only the missing ones.
	 */
	private static void checkPermissions(final Context context, final String gameId) {
		boolean result = true;

		try {
			final LinkedList<String> permissions = new LinkedList<String>();

			permissions.add("android.permission.INTERNET");

			// Without a game id the phone state permission is required as well
			if (gameId == null) {
				permissions.add("android.permission.READ_PHONE_STATE");
			}

			final String[] packagePerms = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;

			if (packagePerms != null) {
				final Set<String> set = new HashSet<String>();

				Collections.addAll(set, packagePerms);
				for (String permission : permissions) {
					result = set.contains(permission);
					if (!result) {
						break;
					}
				}
			}
			else {
				// A manifest with no requested permissions fails the check outright.
				result = false;
			}
			if (!result) {
				final StringBuilder sb = new StringBuilder();
				sb.append("\n  !!! ").append("Scoreloop currently requires you to add the following permissions to your AndroidManifest.xml file:");
				for (String permission : permissions) {
					sb.append("\n  !!! ").append("<uses-permission android:name=\"" + permission + "\" />");
				}
				throw new IllegalStateException(sb.toString());
			}
		}
		catch (final PackageManager.NameNotFoundException e) {
			// ignored
		}
	}

	@Deprecated
	public static void create(final Context context, final String secret, final ClientListener listener) {
		new ScoreloopClient(context, secret, listener);
	}

	/**
	 * The class must have a public constructor taking a Session and implement
	 * ChallengeHost; every failure is rethrown as IllegalArgumentException, which
	 * initialize relies on for its fallback.
	 */
	private void checkTermsOfService(final Class clazz) {
		try {
			// The object is registered with the session in slot 1 before its store is read, so a
			// later failure here still leaves it registered.
			final Object object = clazz.getConstructor(Session.class).newInstance(session);
			if (!(object instanceof ChallengeHost)) {
				throw new Exception("Class does not implement ChallengeHost");
			}

			session.setManager(1, object);
			final ChallengeHost manager = (ChallengeHost) object;
			final ApprovalStore store = manager.getStore();
			TermsOfServiceState state = (TermsOfServiceState) store.getState();
			boolean save = false;

			// a rejection older than seven days is asked again
			if (state.getStatus() == TermsOfServiceStatus.REJECTED && new Date().getTime() - state.getDate().getTime() > SEVEN_DAYS) {
				state.setStatus(TermsOfServiceStatus.PENDING);
				save = true;
			}
			// The store is written only when the status changed, avoiding a save on every startup.
			if (save) {
				store.save(state);
			}
			// The session receives the state even when it was not saved.
			session.setTermsOfServiceState(state);
		}
		catch (final Exception e) {
			// Every failure, including a missing constructor or the wrong type, becomes
			// IllegalArgumentException, which is what initialize catches to try the fallback
			// class.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which still fits in an int.
	 */
	private static final Integer SEVEN_DAYS = 1000 * 60 * 60 * 24 * 7;

	private void applyPaymentProviders(final Properties properties) {
		for (final String key : paymentProviders.keySet()) {
			final String value = paymentProviders.get(key);

			// A provider is activated only when its key is "true" in any case; absent keys default
			// to off.
			if (getBooleanProperty(properties, key, false)) {
				PaymentProvider.activate(value, session.getContext());
			}
		}

		// Stored payment data is loaded after activation, through the same session the client
		// holds.
		final PaymentStorage storage = PaymentStorage.getInstance(getSession());

		storage.load(getSession());
	}

	private static void requireProperty(final Properties properties, final String key) {
		// Only absence fails; an empty value passes this check.
		if (properties.getProperty(key) == null) {
			throw new IllegalStateException("property " + key + " must not be null");
		}
	}

	private static void setDefaultProperty(final Properties properties, final String key, final String value) {
		if (properties.getProperty(key) == null) {
			new StringBuilder().append("property ").append(key).append(" should not be null. Using default ").append(value).append(" instead");
			if (value != null) {
				properties.setProperty(key, value);
			}
		}
	}

	private static boolean getBooleanProperty(final Properties properties, final String key, final boolean defaultValue) {
		final String value = properties.getProperty(key);

		// Case-insensitive and trimmed: " TRUE " gives true, while "yes" gives false, not the
		// default.
		return (value != null) ? "true".equalsIgnoreCase(value.trim()) : defaultValue;
	}

	private static int getIntProperty(final Properties properties, final String key) {
		// Covers both a missing key, where parseInt(null) throws, and a non-numeric value: either
		// way the result is 20.
		int value = 20;

		try {
			value = Integer.parseInt(properties.getProperty(key));
		}
		catch (final Exception e) {
			// ignore and return default
		}
		return value;
	}

	private static Properties loadAssetProperties(final Context context) {
		final AssetManager assetManager = context.getAssets();
		Properties properties = null;

		if (assetManager != null) {
			try {
				final InputStream inputStream = assetManager.open("scoreloop.properties");

				properties = new Properties();
				properties.load(inputStream);
			}
			catch (final IOException ioException) {
				// A missing asset file is not an error here; loadProperties turns the null into an
				// empty set.
				properties = null;
			}
		}
		return properties;
	}

	private void attachContext(final Context context) {
		session.attachContext(context);
	}

	@Required
	@Cacheable
	public static String getVersion() {
		return "3.0.3";
	}

	@Override
	@Cacheable
	public void destroy() {
		// Closing happens before the global instance is cleared, so the session can still be
		// reached while it shuts down.
		session.close();
		session = null;
		Session.setInstance(null);
	}

	@Beta
	public void setLevelRange(final Range range) {
		// Requires a game on the session; the range is copied into it as given, with no check that
		// start is below end.
		if (session.getGame() == null) {
			throw new IllegalStateException("cannot access game levels without a game");
		}
		session.getGame().setMinLevel(range.getStart());
		session.getGame().setMaxLevel(range.getEnd());
	}

	@Override
	public final void onAcceptanceChanged(final Session session, final Boolean acceptance) {
		// Events from any other session are dropped, and nothing is sent when no listener was
		// given.
		if (session == this.session && this.listener != null) {
			this.listener.onAcceptanceChanged(this, acceptance);
		}
	}

	@Override
	public final boolean shouldShowTermsOfService(final Session session) {
		// Defaults to true, so terms are shown when there is no listener or the session is not
		// this client's.
		return (session == this.session && this.listener != null) ? this.listener.shouldShowTermsOfService(this) : true;
	}

	@Cacheable
	public Set getCachedSet() {
		// Returns the providers enabled by applyPaymentProviders and any other activation.
		return PaymentProvider.getActiveProviders();
	}

	@Beta
	public void setModeRange(final Range range) {
		if (session.getGame() == null) {
			throw new IllegalStateException("cannot access game modes without a game");
		}
		session.getGame().setMinMode(range.getStart());
		session.getGame().setMaxMode(range.getEnd());
	}

	@Beta
	public Range getLevelRange() {
		if (session.getGame() == null) {
			throw new IllegalStateException("canno access game levels without a game");
		}
		// A game without levels reports the range 0 to 1 rather than throwing.
		return !session.getGame().hasLevels() ? new Range(0, 1) : new Range(session.getGame().getMinLevel(), session.getGame().getMaxLevel());
	}

	@Beta
	public Range getModeRange() {
		if (session.getGame() == null) {
			throw new IllegalStateException("cannot access game modes without a game");
		}
		// Like the level range, a game without modes reports 0 to 1.
		return session.getGame() == null || !session.getGame().hasModes() ? new Range(0, 1) : new Range(session.getGame().getMinMode(), session.getGame().getMaxMode());
	}

	@Stable
	public String getClientInfo() {
		// Stays empty if building the JSON fails, so callers always get a string.
		String text = "";
		try {
			JSONObject object = new JSONObject();
			object.put("version", "3.0.3-b58");
			text = object.toString();
		}
		catch (JSONException e) {}
		return text;
	}

	@Beta
	public Session getSession() {
		return session;
	}
}
