package com.scoreloop.client.android.core.request;

import android.content.Context;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.Experimental;
import com.scoreloop.client.android.core.Hidden;
import com.scoreloop.client.android.core.Stable;
import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.AwardList;
import com.scoreloop.client.android.core.config.AwardListLoader;
import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.ImageRequest;
import com.scoreloop.client.android.core.config.LocalRequestController;
import com.scoreloop.client.android.core.config.RequestController;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls achievement requests.
 * <p>
 * The achievements are defined by the award list of the game. The achievements
 * of the user (see {@link AchievementController2#setUser(User)}) can be
 * requested with {@link AchievementController2#refresh()}.
 * <p>
 * To get the list of currently loaded achievements,
 * {@link AchievementController2#getAchievements()} can be used.
 */
public class AchievementController2 extends com.scoreloop.client.android.core.request.RequestController {

    /**
     * Creates an {@link AchievementController2} object without an explicit
     * {@link Session}.
     * 
     * @param listener
     *            an {@link CompletionListener}
     */
    @Experimental
    public AchievementController2(CompletionListener listener) {
        this(null, listener);
    }
    /**
     * The list starts empty, not null, so getAchievements and countUnlocked work before any load.
     */
    private List<Achievement2> achievements = Collections.emptyList();
    private RequestController store         = null;
    private AwardList          bundle        = null;
    boolean enabled = true;
    private User               user             = null;

    /**
     * Creates an {@link AchievementController2} object with the given
     * {@link Session} state.
     * 
     * @param session
     *            the session object
     * @param listener
     *            an {@link CompletionListener}
     */
    @Experimental
    public AchievementController2(Session session, CompletionListener listener) {
        super(session, listener);
        this.user = this.getSessionUser();
    }

    /**
     * Returns achievement for given identifiers, if not found returns null.
     * 
     * @param identifier
     *            achievement identifier
     * @param context
     *            context for achievement, can be null
     * @return returns achievement for given identifiers, if not found returns
     *         null
     */
    private Achievement2 findAchievement(String identifier, String context) {
        // The award is looked up by identifier before scanning. An identifier absent from the
        // award list may make request null, in which case the equals call throws.
        ensureBundle();
        final ImageRequest request = getAwardList().getAward(identifier);

        Achievement2 result = null;

        for (Achievement2 achievment : getAchievements()) {
            // A null context matches only achievements without a context. It does not act as a
            // wildcard.
            final boolean contextMatches = context == null ? achievment.getContextId() == null
                    : context.equals(achievment.getContextId());
            if (request.equals(achievment.getAward()) && contextMatches) {
                result = achievment;
                break;
            }
        }

        return result;
    }

    /**
     * 
     * @hide
     */
    @Hidden
    public static AwardList loadAwardList(Context context,
            String identifier, String secret) {

        // The secret may be null. The context and identifier may not.
        if (context == null || identifier == null) {
            throw new IllegalArgumentException("you have"
                    + " to provide context and a game");
        }
        return new AwardListLoader(context).load(identifier, secret);
    }

    private void syncAchievements(List<Achievement2> achievements) throws JSONException {
        for (Achievement2 achievement : achievements) {
            final ImageRequest request = achievement.getAward();
            String id = request.getIdentifier();
            // Each achievement from the server is matched first with its own context. Failing
            // that, it falls back to the context-free local entry, which is only reused when it
            // has no unsaved local changes, so pending local progress is not overwritten.
            Achievement2 local = findAchievement(id, achievement.getContextId());
            if (local == null) {
                Achievement2 localWithoutContext = findAchievement(id, null);
                if (localWithoutContext != null && !localWithoutContext.needsSubmit()) {
                    local = localWithoutContext;
                }
                if (local == null) {
                    // A fresh local achievement is backed by the shared local store.
                    local = new Achievement2(request, null, createStore());
                }
            }
            // The false argument is passed through unchanged to merge.
            local.merge(achievement, false);
        }

        // Failures while starting the follow-up task are ignored, so a parsed response still
        // counts as success.
        try
        {
            (new SessionStartTask(this)).execute();
        } catch(Exception e)
        {

        }

    }

    /**
     * Adds a blank achievement for every award the server did not report, so the list covers the
     * whole award list. The list is changed in place.
     */
    private static void addMissing(List<Achievement2> achievements, List<ImageRequest> requests) {
        final Set<ImageRequest> received = new HashSet<ImageRequest>();
        for (Achievement2 achievement : achievements) {
            received.add(achievement.getAward());
        }
        for (ImageRequest award : requests)
        {
            if (!received.contains(award))
            {
                Achievement2 achievement = new Achievement2(award);
                achievements.add(achievement);
            }
        }
    }

    // Used by the tasks of this package.
    static void startAchievementsTask(AchievementController2 controller) {
        new LoginSuccessTask(controller).execute();
    }

    /**
     * 
     * @hide
     */
    private void setAchievements(List<Achievement2> achievements) {
        // The list is wrapped rather than copied, so callers cannot change it through
        // getAchievements.
        this.achievements = Collections.unmodifiableList(achievements);
    }

    // Builds the achievements of all awards from the local store; used by the tasks of this package.
    static void loadLocalAchievements(AchievementController2 controller) {
        List<Achievement2> list = new ArrayList<Achievement2>();
        AwardList awardList = controller.getAwardList();
        RequestController localStore = controller.createStore();
        // Awards with no stored achievement still get a blank entry. An award whose lookup throws
        // is left out of the list.
        for (ImageRequest award : (List<ImageRequest>) awardList.getAwards()) {
            try {
                Achievement2 achievement = localStore.getAchievement(award);
                if (achievement != null) {
                    list.add(achievement);
                    continue;
                }
                list.add(new Achievement2(award, null, localStore));
            } catch (Exception e) {
                new StringBuilder().append("can't create achievement from local store for award: ").append(award);
            }
        }
        controller.setAchievements(list);
    }

    // Sends the achievements request; used by the tasks of this package.
    static void sendAchievementsRequest(AchievementController2 controller) {
        AchievementsRequest request = new AchievementsRequest(controller.getRequestCallback(), controller.getUser(),
                controller.getGame(), controller.getAwardList());
        // The timeout is 120000 ms, that is two minutes.
        request.setTimeout(120000L);
        controller.sendRequest(request);
    }

    /**
     * This methods can be used to check whether the valid awards file can be
     * found. Will throw an exception if not found.
     */
    private void ensureBundle() {
        if (getAwardList() == null) {
            throw new IllegalStateException("no SLAwards.bundle found in the assets");
        }
    }
    
    /**
     * Queries the number of unlocked achievements.
     * 
     * @return the number of unlocked achievements
     */
    
    @Experimental
    public int countUnlocked() {
        // Unlocked achievements are counted per award, so several achieved entries for one award
        // in different contexts count once.
        final Set<ImageRequest> requests = new HashSet<ImageRequest>();
        for (Achievement2 achievement : this.getAchievements()) {
            if (achievement.isAchieved()) {
                requests.add(achievement.getAward());
            }
        }
        return requests.size();
    }

    /**
     * Returns the loaded achievement for the given award identifier, or null if
     * there is none.
     * 
     * @param identifier
     *            an identifier of achievement
     * @return an instance of achievement
     */
    
    @Experimental
    public Achievement2 getAchievement(String identifier) {
        // Only the first loaded achievement for the award is returned, whatever its context.
        ensureBundle();
        final ImageRequest request = getAwardList().getAward(identifier);
        Achievement2 result = null;
        List<Achievement2> list = getAchievements();
        for (Achievement2 achievement : list) {
            if (request.equals(achievement.getAward())) {
                result = achievement;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the user whose achievements are requested.
     * 
     * @param user
     *            user
     */
    
    @Experimental
    public void setUser(User user) {
        // Null is rejected because createStore and the request both need a user.
        if (user == null) {
            throw new IllegalArgumentException("user must not be null");
        }
        this.user = user;
    }

    /**
     * @hide
     */
    @Cacheable
    public void loadAchievement(ErrorListener listener) {
        (new DidQueryTask(this, listener)).execute();
    }

    /**
     * Sets whether this controller is enabled.
     */
    
    @Stable
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @hide
     */
    @Override
    final boolean handleResponse(Request request, Response response) {
        try {
            // Only 200 counts as success here. 201, which the score controller accepts, is not
            // accepted.
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("invalid response status: " + response.getStatusCode());
            }
            final JSONArray jsAchievements = response.getObject().getJSONArray("achievements");

            /*
             * Awards defined in the award list.
             */
            AwardList awardList = getAwardList();
            List<ImageRequest> requests = awardList.getAwards();
            List<Achievement2> tempList = new ArrayList<Achievement2>();

            for (int i = 0, len = jsAchievements.length(); i < len; i++) {
                JSONObject jsObject = jsAchievements.getJSONObject(i).getJSONObject(
                        Achievement2.JSON_KEY);
                final Achievement2 achievement = new Achievement2(awardList, jsObject);
                
                // Achievements whose award is not in the local award list are dropped.
                if (requests.contains(achievement.getAward()))
                {
                    tempList.add(achievement);
                }
            }
            
            // For the session's own user, results are merged into local achievements. For another
            // user, the list is replaced and padded with blank entries.
            if (getSession().isAuthenticatedUser(getUser())) {
                this.syncAchievements(tempList);
            } else {
                addMissing(tempList, requests);
                setAchievements(tempList);
            }

            return true;
        } catch (Exception exc) {
            // Every parse failure, including the status check, surfaces as an
            // IllegalStateException wrapping the cause.
            throw new IllegalStateException(exc);
        }
    }

    /**
     * Returns {@link List} of achievements loaded so far.
     * 
     * @return a {@link List} of achievements
     */
    
    @Experimental
    public List<Achievement2> getAchievements() {
        return this.achievements;
    }

    /**
     * @hide
     */
    final RequestController createStore() {
        // The store is built once and cached. A later setUser does not rebuild it.
        if (this.store == null) {
            final Context context = this.getSession().getContext();
            final String identifier = this.getGame().getIdentifier();
            // The user is checked after the context and game identifier are read, but before the
            // store is built.
            if (this.getUser() == null) {
                throw new IllegalStateException("User must be set.");
            }
            this.store = new LocalRequestController(context, this.getAwardList(), identifier, this.getUser());
        }
        return this.store;
    }

    /**
     * Returns the award list of the game, loading it from the assets if needed.
     * 
     * @return the actual award bundle
     */
    
    @Experimental
    public AwardList getAwardList() {
        if (this.bundle != null) {
            return this.bundle;
        }

        // prefer the award list already held by the game
        this.bundle = this.getGame().getAwardList();
        if (this.bundle == null) {
            this.bundle = AchievementController2.loadAwardList(this.getSession().getContext(), this.getGame()
                    .getIdentifier(), null);
            this.getGame().setAwardList(this.bundle);
        }

        return this.bundle;
    }

    /**
     * @hide
     */
    @Stable
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the user whose achievements are requested.
     * 
     * @return user
     */
    
    @Experimental
    public User getUser() {
        return this.user;
    }

    /**
     * Requests the achievements of the user.
     */
    
    @Experimental
    public void refresh() {
        // Throws before any request is prepared when no award list can be found.
        this.ensureBundle();
        this.prepareRequest();
        this.loadAchievement(new LoginResultCallback(this));
    }
    
}
