/*
 * The central Scoreloop facade. It starts each request with a listener, and those listeners write
 * results back into its package-visible lists and flags. initialize must run first, because
 * context is used by every request and by getGameModeCode. Most loads need a session user, so
 * authorize normally comes before them. The getters read the cached lists, which stay null until
 * their load succeeds. Achievements go through a concurrent queue that QueueDrainListener drains
 * one submit at a time.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.AchievementController;
import com.scoreloop.client.android.core.request.AchievementController2;
import com.scoreloop.client.android.core.request.ChallengeFlow;
import com.scoreloop.client.android.core.request.GameItemsController;
import com.scoreloop.client.android.core.request.MatchType;
import com.scoreloop.client.android.core.request.ScoresController;
import com.scoreloop.client.android.core.request.UserController;
import com.scoreloop.client.android.core.request.UsersController;
import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.Amount;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreloopClient;
import com.scoreloop.client.android.core.config.SearchList;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.ui.p;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ScoreloopManager
{

    /**
     * Holds the GameItem list set by UserLoadListener, which isBuddy searches.
     */
    List buddyList;
    /**
     * Holds the PropertyEntry records built by ItemListListener. It is null until loadEntries
     * succeeds, so the key lookups and getKeys must not run before then.
     */
    Vector entries;
    /**
     * Holds the Achievement2 list set by BalanceListener, which findScoreByOwner searches.
     */
    List scoreList;

    /**
     * A linear scan that returns the value of the first entry whose key matches, or null if none
     * does.
     */
    public String findValueByKey(String key)
    {
        String ret = null;
        for (int i = 0; i < entries.size(); ++i)
        {
            PropertyEntry entry = (PropertyEntry)entries.elementAt(i);
            if (entry.key.equals(key))
            {
                ret = entry.value;
                break;
            }
        }
        return ret;
    }
    /**
     * Maps tracker.mode to a mode number: MultiPlayer gives 1, SinglePlayer gives 2, and any other
     * mode gives 0. The same number is used for both the score and the search in submitScore.
     */
    private int getGameModeCode()
    {
        int ret = 0;
        switch (context.tracker.mode)
        {
            case MultiPlayer:
                ret = 1;
                break;
            case SinglePlayer:
                ret = 2;
                break;
        }
        return ret;
    }
    AppServices context;
    /**
     * Keys come back in entry order, and the array length equals the entry count.
     */
    public String[] getKeys()
    {
        String[] s = new String[entries.size()];
        for (int i = 0; i < entries.size(); ++i)
        {
            PropertyEntry entry = (PropertyEntry)entries.elementAt(i);
            s[i] = entry.key;

        }
        return s;
    }
    private TermsOfServiceStatus getAcceptanceState()
    {
        return Session.getCurrentSession().getTermsOfServiceState().getStatus();
    }

    /**
     * The raw amount is divided by 100, so 250 becomes 2.5. Null until the user has signed in.
     */
    public BigDecimal getBalanceAmount()
    {
        Amount balance = Session.getCurrentSession().getBalance();
        if (balance == null)
            return null;
        return balance.getAmount().divide(new BigDecimal(100));
    }

    public List getBuddyList()
    {
        return buddyList;
    }

    /**
     * These listeners are notified after every successful game item load, in addition to the
     * callback given to each call.
     */
    Vector<BuddyCallback> itemListeners = new Vector<BuddyCallback>();

    /**
     * The listener is told after every load of the items, once the load's own callback has run.
     */
    public void addListener(BuddyCallback listener)
    {
        itemListeners.add(listener);
    }


    /**
     * This submits the current session user's context through a UserController, such as values set
     * with putValue, and ignores the result.
     */
    public void refresh()
    {
        UserController cr = new UserController(new SilentListener(context, this));
        cr.setUser(Session.getCurrentSession().getUser());
        cr.submitContext();
    }

    /**
     * Works the same way as findValueByKey but returns the label.
     */
    public String findLabelByKey(String key)
    {
        String ret = null;
        for (int i = 0; i < entries.size(); ++i)
        {
            PropertyEntry entry = (PropertyEntry)entries.elementAt(i);
            if (entry.key.equals(key))
            {
                ret = entry.label;
                break;
            }
        }
        return ret;
    }

    /**
     * It takes the head of the queue and submits it. QueueDrainListener calls this again on
     * success while items remain, so each submit waits for the one before.
     */
    void submitNextScore() {

        Achievement2 ach = (Achievement2)pendingScores.poll();
        AchievementController controller = new AchievementController(new QueueDrainListener(context, this));
        controller.setAchievement(ach);
        controller.submit();
    }


    /**
     * The game secret passed to ScoreloopClient.create and to p.a.
     */
    static final String secretKey = "YOUR_SCORELOOP_GAME_SECRET";

    /**
     * It is concurrent because it is filled by queueScore and drained from request callbacks.
     */
    ConcurrentLinkedQueue pendingScores = new ConcurrentLinkedQueue<>();


    /**
     * Only achievements that report needsSubmit are queued; the others are dropped with no
     * request.
     */
    public void queueScore(Achievement2 ach)
    {
        if (ach.needsSubmit())
        {
            pendingScores.add(ach);
            submitNextScore();
        }
    }

    /**
     * Finds the first achievement in scoreList whose award identifier matches, or returns null. It
     * needs loadBalance to have succeeded first.
     */
    public Achievement2 findScoreByOwner(String key)
    {
        Achievement2 ret = null;
        for (int i = 0; i < scoreList.size(); ++i)
        {

            Achievement2 item = (Achievement2)scoreList.get(i);
            if (item.getAward().getIdentifier().equals(key))
            {
                ret = (Achievement2)scoreList.get(i);
                break;
            }
        }
        return ret;
    }

    public boolean isAuthorized()
    {
        return authorized;
    }

    /**
     * Each flag is set by the matching listener on success and is never reset, except authorized,
     * which logout clears.
     */
    boolean authorized = false;
    boolean balanceLoaded = false;
    boolean buddiesLoaded = false;
    boolean entriesLoaded = false;
    boolean userLoaded = false;

    public boolean isUserLoaded()
    {
        return userLoaded;
    }

    /**
     * It returns false until loadBuddies has succeeded. For the first item with the given
     * identifier it returns that item's hasCreatedAt value, and null identifiers are skipped.
     */
    public boolean isBuddy(String userId)
    {
        boolean ret = false;
        if (buddiesLoaded)
        {
            for (int i = 0; i < buddyList.size(); ++i)
            {
                GameItem s = (GameItem)buddyList.get(i);
                String id = s.getIdentifier();

                if ((id != null) && (id.equals(userId)))
                {
                    ret = s.hasCreatedAt();
                    break;
                }
            }
        }
        return ret;
    }

    public boolean isEntriesLoaded()
    {
        return entriesLoaded;
    }

    public boolean isBuddiesLoaded()
    {
        return buddiesLoaded;
    }

    public boolean isBalanceLoaded()
    {
        return balanceLoaded;
    }


    /**
     * A two-step submit. First the global range around the current user is loaded in this mode,
     * then ScoreAccumulateListener adds any existing result and submits.
     */
    public void submitScore(int score)
    {
        Score s = new Score(Double.valueOf(score), null);
        s.setMode(Integer.valueOf(getGameModeCode()));
        ScoresController controller = new ScoresController(new ScoreAccumulateListener(context, this, s));
        controller.setSearchList(SearchList.getGlobalScoreSearchList());
        controller.setMode(Integer.valueOf(getGameModeCode()));
        controller.loadRangeForUser(Session.getCurrentSession().getUser());

    }

    /**
     * Only the authorized flag is cleared; the cached lists and the other loaded flags keep their
     * values.
     */
    public void logout()
    {
        p.a();
        authorized = false;
    }

    /**
     * Values are stored in the session user's context, and refresh sends that context to the
     * server.
     */
    public void putValue(String key, Object value)
    {
        Session.getCurrentSession().getUser().getContext().put(key, value);
    }

    public Object getValue(String key)
    {
        return Session.getCurrentSession().getUser().getContext().get(key);
    }


    /**
     * The callback may be null; isBalanceLoaded turns true once the achievements arrive.
     */
    public void loadBalance(BalanceCallback callback)
    {
        AchievementController2 controller = new AchievementController2(new BalanceListener(context, this, callback));
        controller.setUser(Session.getCurrentSession().getUser());

        controller.refresh();

    }
    /**
     * This loads the session user's buddies into entries through ItemListListener.
     */
    public void loadEntries(EntriesCallback callback)
    {
        UserController controller = new UserController(new ItemListListener(context, this, callback));
        controller.setUser(Session.getCurrentSession().getUser());
        controller.loadBuddies();

    }

    /**
     * The request is for the session game's version, so it needs an active session with a game.
     */
    public void loadBuddies(BuddyCallback callback)
    {
        GameItemsController controller = new GameItemsController(new UserLoadListener(context, this, callback));
        controller.setGameVersion(Session.getCurrentSession().getGame().getVersion());
        controller.loadGameItems();
    }

    /**
     * There are three paths. If already authorized, the listener is called right away. If the
     * terms are not accepted, the terms dialog opens on the UI thread, and TermsAcceptListener
     * finishes the work. Otherwise AuthorizeTask finishes on the UI thread.
     */
    public void authorize(AuthCallback listener)
    {
        if (authorized)
        {
            if (listener != null)
                listener.onAuthorized();
        }
        else
        {
            if (getAcceptanceState() != TermsOfServiceStatus.ACCEPTED)
            {
                ChallengeFlow dialog = new ChallengeFlow(new TermsAcceptListener(context, this, listener));

                Runnable r = new TermsDialogTask(this, dialog);
                GameRenderer.activity.runOnUiThread(r);
            }
            else
            {
                // Here logged-in is set before AuthorizeTask runs, while on the terms path it is
                // set only on acceptance.
                context.config.setLoggedIn(true);
                Runnable r = new AuthorizeTask(this, listener);
                GameRenderer.activity.runOnUiThread(r);
            }
        }
    }

    /**
     * ScoreResultListener stores the loaded user's login and identifier in the tracker and sets
     * userLoaded.
     */
    public void loadRank(RankCallback listener)
    {
        UserController uc = new UserController(new ScoreResultListener(context, this, listener));
        uc.loadUser();
    }

    /**
     * This must run before any other method, since they read context.
     */
    public void initialize(AppServices context_)
    {
        context = context_;
        ScoreloopClient.create(context.context, ScoreloopManager.secretKey, null);
    }

    /**
     * The search is by exact login; SingleUserHandler adds the user as a buddy only when exactly
     * one user matches.
     */
    public void findUser(String name, UserCallback callback)
    {
        searchUsers(name, new SingleUserHandler(this, this, callback));
    }

    /**
     * Searches all users for an exact login match and passes the raw result list to the callback.
     */
    public void searchUsers(String name, SearchResultCallback callback)
    {
        UsersController controller = new UsersController(new SearchListener(context, this, callback));
        controller.setSearchesAllUsers(true);
        controller.setSearchOperator(MatchType.EXACT_MATCH);
        controller.searchByLogin(name);


    }




}
