package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.cd;
import com.scoreloop.client.android.core.request.ct;
import com.scoreloop.client.android.core.request.dc;
import com.scoreloop.client.android.core.request.dl;
import com.scoreloop.client.android.core.request.dn;
import com.scoreloop.client.android.core.request.z;
import com.scoreloop.client.android.core.config.aj;
import com.scoreloop.client.android.core.config.bc;
import com.scoreloop.client.android.core.config.bl;
import com.scoreloop.client.android.core.config.bm;
import com.scoreloop.client.android.core.config.bu;
import com.scoreloop.client.android.ui.p;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Wraps the score service: loads balance, entries, buddies and the user, queues results and
 * submits scores. Each list stays null until its load finishes.
 */
public class ScoreloopManager
{

    List buddyList;
    Vector entries;
    List scoreList;

    /**
     * Returns the value of the first entry with this key, or null. Throws if entries are not
     * loaded yet.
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
     * Maps the tracker mode to a code: multiplayer is 1, single player is 2, any other mode is 0.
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
     * Returns keys in entry order; throws if entries are not loaded yet.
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
    private bu getAcceptanceState()
    {
        return bm.a().p().c();
    }

    /**
     * The raw amount is divided by 100, so 250 becomes 2.5.
     */
    public BigDecimal getBalanceAmount()
    {
        return bm.a().d().e().divide(new BigDecimal(100));
    }

    public List getBuddyList()
    {
        return buddyList;
    }


    public void refresh()
    {
        dc cr = new dc(new SilentListener(context, this));
        cr.a(bm.a().o());
        cr.j();
    }

    /**
     * Returns the label of the first entry with this key, or null.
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
     * Sends the head of the queue; QueueDrainListener sends the next one when this request
     * succeeds.
     */
    void submitNextScore() {

        com.scoreloop.client.android.core.c.a ach = (com.scoreloop.client.android.core.c.a)pendingScores.poll();
        com.scoreloop.client.android.core.b.a controller = new com.scoreloop.client.android.core.b.a(new QueueDrainListener(context, this));
        controller.a(ach);
        controller.b();
    }


    static final String secretKey = "YOUR_SCORELOOP_GAME_SECRET";

    ConcurrentLinkedQueue pendingScores = new ConcurrentLinkedQueue<>();


    /**
     * Only items whose k() is true are queued, and each one triggers a send right away.
     */
    public void queueScore(com.scoreloop.client.android.core.c.a ach)
    {
        if (ach.k())
        {
            pendingScores.add(ach);
            submitNextScore();
        }
    }

    /**
     * Finds the first score whose owner key matches, or null. Throws if scoreList is not loaded
     * yet.
     */
    public com.scoreloop.client.android.core.c.a findScoreByOwner(String key)
    {
        com.scoreloop.client.android.core.c.a ret = null;
        for (int i = 0; i < scoreList.size(); ++i)
        {

            com.scoreloop.client.android.core.c.a item = (com.scoreloop.client.android.core.c.a)scoreList.get(i);
            if (item.d().e().equals(key))
            {
                ret = (com.scoreloop.client.android.core.c.a)scoreList.get(i);
                break;
            }
        }
        return ret;
    }

    public boolean isAuthorized()
    {
        return authorized;
    }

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
     * Returns false until the buddies load. A matching id returns the entry's p() flag, not simply
     * true.
     */
    public boolean isBuddy(String userId)
    {
        boolean ret = false;
        if (buddiesLoaded)
        {
            for (int i = 0; i < buddyList.size(); ++i)
            {
                aj s = (aj)buddyList.get(i);
                String id = s.b();

                if ((id != null) && (id.equals(userId)))
                {
                    ret = s.p();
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
     * The score is tagged with the game mode code, and the mode is also used to fetch existing
     * results so the listener can add to them.
     */
    public void submitScore(int score)
    {
        bc s = new bc(Double.valueOf(score), null);
        s.b(Integer.valueOf(getGameModeCode()));
        cd controller = new cd(new ScoreAccumulateListener(context, this, s));
        controller.a(bl.f());
        controller.a(Integer.valueOf(getGameModeCode()));
        controller.a(bm.a().o());

    }

    /**
     * Clears only the authorized flag; loaded data and flags are kept.
     */
    public void logout()
    {
        p.a();
        authorized = false;
    }

    public void putValue(String key, Object value)
    {
        bm.a().o().g().put(key, value);
    }

    public Object getValue(String key)
    {
        return bm.a().o().g().get(key);
    }


    public void loadBalance(BalanceCallback callback)
    {
        com.scoreloop.client.android.core.b.c controller = new com.scoreloop.client.android.core.b.c(new BalanceListener(context, this, callback));
        controller.a(bm.a().o());

        controller.g();

    }
    public void loadEntries(EntriesCallback callback)
    {
        dc controller = new dc(new ItemListListener(context, this, callback));
        controller.a(bm.a().o());
        controller.d();

    }

    public void loadBuddies(BuddyCallback callback)
    {
        z controller = new z(new UserLoadListener(context, this, callback));
        controller.b(bm.a().j().l());
        controller.h();
    }

    /**
     * Already authorized: the callback fires at once. If the terms are not yet accepted, the terms
     * dialog runs first.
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
            // The dialog is shown on the UI thread, and TermsAcceptListener finishes authorizing.
            if (getAcceptanceState() != bu.ACCEPTED)
            {
                ct dialog = new ct(new TermsAcceptListener(context, this, listener));

                Runnable r = new TermsDialogTask(this, dialog);
                GameRenderer.activity.runOnUiThread(r);
            }
            else
            {
                context.config.setLoggedIn(true);
                Runnable r = new AuthorizeTask(this, listener);
                GameRenderer.activity.runOnUiThread(r);
            }
        }
    }

    public void loadRank(RankCallback listener)
    {
        dc uc = new dc(new ScoreResultListener(context, this, listener));
        uc.e();
    }

    /**
     * Must be called before any other method, since they all read context.
     */
    public void initialize(AppServices context_)
    {
        context = context_;
        com.scoreloop.client.android.core.c.o.a(context.context, ScoreloopManager.secretKey, null);
    }

    /**
     * The callback fires only when the exact-match search returns exactly one user.
     */
    public void findUser(String name, UserCallback callback)
    {
        searchUsers(name, new SingleUserHandler(this, this, callback));
    }

    public void searchUsers(String name, SearchResultCallback callback)
    {
        dl controller = new dl(new SearchListener(context, this, callback));
        controller.a(true);
        controller.a(dn.EXACT_MATCH);
        controller.a(name);


    }




}
