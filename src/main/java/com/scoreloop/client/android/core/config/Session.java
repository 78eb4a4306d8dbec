/*
 * Holds the state of one client session, shared through a static current session. A context must
 * be attached first, because that reads the saved user from the same file User.save writes. The
 * authentication reply goes through setConfig, which sets the current terms version.
 * Terms-of-service questions go to the listener. Services sit in an index-keyed map, and the user
 * controller, device id and executor are created on first request. close shuts down the transport
 * and, if it was created, the executor.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;

import com.scoreloop.client.android.core.listener.SessionListener;
import com.scoreloop.client.android.core.network.RequestQueue;
import com.scoreloop.client.android.core.request.UserController;
import com.scoreloop.client.android.core.transport.BayeuxClient;
import com.scoreloop.client.android.core.util.JsonFileStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The process's link to Scoreloop: the game, the user, the device, the terms-of-service answer,
 * the session's services and its request queue. The user is anonymous until the session has
 * authenticated.
 */
public class Session {

    /**
     * Set only through setInstance. User.save reads the context through it, so it must point at a
     * session with an attached context first.
     */
    private static Session currentSession;

    private final SessionListener listener;
    private final BayeuxClient bayeuxClient;
    /**
     * Keyed by the integer index the caller chooses. getService gives null for an index never set.
     */
    private final Map<Integer, Object> services = new HashMap<Integer, Object>();
    private Context context;
    private Game game;
    /**
     * The same User object lives as long as the session, so a load in attachContext fills this
     * object in place.
     */
    private final User user = new User();
    private UserController userController;
    private DeviceId deviceId;
    private SessionState state = SessionState.INITIAL;
    private TermsOfServiceState termsOfServiceState;
    private TermsOfServiceState terms;
    private boolean termsOfServiceEnforced;
    private boolean mainThreadEnforced;
    private int localLeaderboardMaxScores;
    private boolean offlineSupportEnabled;
    private Date lastPrefetchDate;
    private List<Amount> amounts;
    private JSONObject config;
    private ExecutorService executor;
    private Object submitService;

    public Session(final SessionListener listener, final BayeuxClient bayeuxClient) {
        this.listener = listener;
        this.bayeuxClient = bayeuxClient;
    }

    public static Session getCurrentSession() {
        return currentSession;
    }

    public static void setInstance(final Session session) {
        currentSession = session;
    }

    /**
     * Also reads the user kept on the device, if any.
     */
    public void attachContext(final Context context) {
        this.context = context;
        // The file name matches the one in User.save, so a user saved there is read back here.
        new JsonFileStore(context, "scoreloop_user", user).load();
    }

    public Context getContext() {
        return context;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(final Game game) {
        this.game = game;
    }

    public User getUser() {
        return user;
    }

    public synchronized UserController getUserController() {
        // Created once under the session's lock and reused after that.
        if (userController == null) {
            userController = new UserController(this, null);
        }
        return userController;
    }

    public synchronized DeviceId getDeviceId() {
        if (deviceId == null) {
            // Loads from the attached context, so attachContext must run before the first call.
            deviceId = DeviceId.load(context);
        }
        return deviceId;
    }

    /**
     * The user's coins; null until the session has authenticated.
     */
    public Amount getBalance() {
        return user.getBalance();
    }

    public SessionState getState() {
        return state;
    }

    public void setState(final SessionState state) {
        this.state = state;
    }

    public boolean isAuthenticated() {
        return state == SessionState.AUTHENTICATED;
    }

    /**
     * Whether the user is this session's user and the session has authenticated.
     */
    public boolean isAuthenticatedUser(final User other) {
        // This is false whenever the user's id is null, because User.equals never matches a null
        // id.
        return isAuthenticated() && user.equals(other);
    }

    public Object getService(final int index) {
        return services.get(index);
    }

    public void setManager(final int index, final Object service) {
        services.put(index, service);
    }

    public TermsOfServiceState getTermsOfServiceState() {
        return termsOfServiceState;
    }

    public void setTermsOfServiceState(final TermsOfServiceState state) {
        this.termsOfServiceState = state;
    }

    /**
     * The server's current terms of service (their version), from the authentication reply's
     * "terms" object; the version is null before.
     */
    public TermsOfServiceState getTerms() {
        // Before setConfig, each call returns a new pending state, so changes made to that object
        // are not kept.
        return terms != null ? terms : new TermsOfServiceState(TermsOfServiceStatus.PENDING);
    }

    public boolean isTermsOfServiceRequired() {
        return termsOfServiceEnforced;
    }

    public void setTermsOfServiceEnforced(final boolean enforced) {
        this.termsOfServiceEnforced = enforced;
    }

    public boolean canAskApproval() {
        // The listener decides. It must not be null, because this call and setApproved both use
        // it.
        return listener.shouldShowTermsOfService(this);
    }

    public void setApproved(final Boolean accepted) {
        listener.onAcceptanceChanged(this, accepted);
    }

    /**
     * Coin amounts offered to the user, chosen by the user's balance.
     */
    public void setAmounts(final List<Amount> amounts) {
        this.amounts = amounts;
    }

    /**
     * Takes the authentication reply.
     */
    public void setConfig(final JSONObject config) {
        this.config = config;
        // The reply must not be null. Its "terms" object is optional.
        final JSONObject json = config.optJSONObject("terms");
        // Each reply resets the terms to PENDING, so an earlier version is never carried over.
        terms = new TermsOfServiceState(TermsOfServiceStatus.PENDING);
        if (json != null && json.has("version")) {
            // optInt turns a version that is not a number into 0.
            terms.setVersion(json.optInt("version"));
        }
    }

    public void setMainThreadEnforced(final boolean enforced) {
        this.mainThreadEnforced = enforced;
    }

    public boolean isThreadCheckEnabled() {
        return mainThreadEnforced;
    }

    public void setLocalLeaderboardMaxScores(final int maxScores) {
        this.localLeaderboardMaxScores = maxScores;
    }

    public int getLocalLeaderboardMaxScores() {
        return localLeaderboardMaxScores;
    }

    /**
     * Scores are kept on the device, up to the maximum, when it is above 0.
     */
    public boolean isLocalLeaderboardEnabled() {
        // Example: a maximum of 0 or a negative number turns the local leaderboard off.
        return localLeaderboardMaxScores > 0;
    }

    public void setOfflineSupportEnabled(final boolean enabled) {
        this.offlineSupportEnabled = enabled;
    }

    public boolean isScoreCacheEnabled() {
        return offlineSupportEnabled;
    }

    public Date getLastPrefetchDate() {
        return lastPrefetchDate;
    }

    public void setLastPrefetchDate(final Date date) {
        this.lastPrefetchDate = date;
    }

    /**
     * Another service that submits the game's scores; none is set in this release.
     */
    public Object getSubmitService() {
        return submitService;
    }

    public RequestQueue getRequestController() {
        return bayeuxClient.getQueue();
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // A single thread runs the tasks one at a time, in the order they were submitted.
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public void close() {
        // The transport is closed first, then the executor if it exists.
        bayeuxClient.close();
        if (executor != null) {
            // shutdown lets tasks already queued finish but rejects new ones. getExecutor keeps
            // returning this executor, since the field is not cleared.
            executor.shutdown();
        }
    }
}
