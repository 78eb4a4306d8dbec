/*
 * Runs the request controllers against a local ScoreloopServer the way the game would call them.
 * Before each test, the terms are stored as accepted in version 1, and a client is created
 * pointing at the server through a system property. The client then loads its user. Every
 * controller reports to one shared listener, which stores either the controller or the error in
 * outcome. answer polls for that value and clears it, so each call must be followed by exactly one
 * succeeded or failedWithStatus before the next call.
 */
package com.scoreloop.client.android.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melvezo.comicsracing.server.ScoreloopServer;
import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.LocalApprovalStore;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreloopClient;
import com.scoreloop.client.android.core.config.SearchList;
import com.scoreloop.client.android.core.config.TermsOfServiceState;
import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.core.config.User;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The controllers as the game calls them, against the stand-in server, after the session has
 * authenticated with terms accepted in the version the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ScoreloopServer server;
    private ScoreloopClient client;
    private User user;
    /**
     * Holds the controller after a success or the Exception after a failure until answer takes it;
     * null means no answer has arrived yet.
     */
    private Object outcome;
    private final CompletionListener listener = new CompletionListener() {
        @Override
        public void onSuccess(RequestController controller) {
            outcome = controller;
        }

        @Override
        public void onFailure(RequestController controller, Exception error) {
            outcome = error;
        }
    };

    @Before
    public void signIn() throws Exception {
        server = new ScoreloopServer(0, "secret");
        // The property is set before the client is built and cleared after each test, so no other
        // test sees it.
        System.setProperty("scoreloop.server.url", "http://127.0.0.1:" + server.getPort() + "/bayeux");
        TermsOfServiceState accepted = new TermsOfServiceState(TermsOfServiceStatus.ACCEPTED);
        accepted.setVersion(1);
        // The terms are saved as accepted in advance, so the session can authenticate without
        // showing a terms page.
        new LocalApprovalStore(app).save(accepted);
        client = new ScoreloopClient(app, "comicsracing", "secret", null);
        user = client.getSession().getUser();
        new UserController(listener).loadUser();
        // Waits for the user load, so every test starts with an authenticated session and a loaded
        // user.
        succeeded();
    }

    @After
    public void stop() {
        // The client is destroyed before the server stops, and the property is cleared last.
        client.destroy();
        server.stop();
        System.clearProperty("scoreloop.server.url");
    }

    private Object answer() throws InterruptedException {
        // Polls up to 1000 times, about 10 seconds, idling the main looper before each sleep so
        // posted callbacks can run.
        for (int i = 0; i < 1000 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        final Object result = outcome;
        // Clearing outcome keeps the next call's answer from being mistaken for this one.
        outcome = null;
        assertNotNull("no answer", result);
        return result;
    }

    private void succeeded() throws Exception {
        final Object result = answer();
        if (result instanceof Exception) {
            // A failure is rethrown, so a failing controller call fails the test with the server's
            // error.
            throw (Exception) result;
        }
    }

    private int failedWithStatus() throws Exception {
        // The answer must be a RequestException; a success answer fails here with a
        // ClassCastException.
        return ((RequestException) answer()).getStatusCode();
    }

    @Test
    public void sessionAuthenticatesAndLoadsItsUserWhoseLoginCanChange() throws Exception {
        assertTrue(client.getSession().isAuthenticated());
        assertNotNull(user.getIdentifier());
        // A new user gets the login "player" followed by its id, and a balance of zero.
        assertEquals("player" + user.getIdentifier(), user.getLogin());
        assertEquals(0, client.getSession().getBalance().getAmount().compareTo(BigDecimal.ZERO));
        user.setLogin("Racer");
        new UserController(listener).submitUser();
        succeeded();
        // The login is cleared locally, so the reload can only restore "Racer" from what the
        // server kept.
        user.setLogin(null);
        new UserController(listener).loadUser();
        succeeded();
        assertEquals("Racer", user.getLogin());
    }

    @Test
    public void keptDeviceSignsInAgainAsTheSameUser() throws Exception {
        final String id = user.getIdentifier();
        // The client is destroyed and rebuilt on the same app, and the server signs it in again as
        // the same user id.
        client.destroy();
        client = new ScoreloopClient(app, "comicsracing", "secret", null);
        new UserController(listener).loadUser();
        succeeded();
        assertEquals(id, client.getSession().getUser().getIdentifier());
    }

    @Test
    public void submittedScoreIsReadBackInTheRangeWithItsRank() throws Exception {
        final Score score = new Score(120.0, null);
        score.setMode(2);
        new ScoreController(listener).submitScore(score);
        succeeded();
        assertNotNull(score.getIdentifier());
        // The only score in mode 2 ranks first; submitting sets the id and rank on the same object
        // that was sent.
        assertEquals(Integer.valueOf(1), score.getRank());

        final ScoresController range = new ScoresController(listener);
        range.setSearchList(SearchList.getGlobalScoreSearchList());
        range.setMode(2);
        // Loading the range around the user returns that one score, with its result of 120, its
        // rank and its user's login.
        range.loadRangeForUser(user);
        succeeded();
        assertEquals(1, range.getScores().size());
        final Score read = range.getScores().get(0);
        assertEquals(score.getIdentifier(), read.getIdentifier());
        assertEquals(120.0, read.getResult(), 0);
        assertEquals(Integer.valueOf(1), read.getRank());
        assertEquals(user.getLogin(), read.getUser().getLogin());
    }

    @Test
    public void userFoundByLoginIsAddedAsBuddy() throws Exception {
        final String rival = server.addUser("rival");
        final UsersController search = new UsersController(listener);
        search.setSearchesAllUsers(true);
        // An exact match on the login finds only the user that was added as rival.
        search.setSearchOperator(MatchType.EXACT_MATCH);
        search.searchByLogin("rival");
        succeeded();
        assertEquals(1, search.getUsers().size());

        final UserController add = new UserController(listener);
        add.setUser(search.getUsers().get(0));
        // addAsBuddy acts on the user set on the controller, here the one the search found.
        add.addAsBuddy();
        succeeded();

        final UserController buddies = new UserController(listener);
        buddies.setUser(user);
        // Loading buddies fills the buddy list of the user object set on the controller.
        buddies.loadBuddies();
        succeeded();
        assertEquals(1, user.getBuddyUsers().size());
        assertEquals(rival, user.getBuddyUsers().get(0).getIdentifier());
        assertEquals("rival", user.getBuddyUsers().get(0).getLogin());
    }

    @Test
    public void submittedAchievementIsListed() throws Exception {
        final AchievementController2 list = new AchievementController2(listener);
        // The award is taken from the controller's own award list, so it matches what
        // getAchievement looks up later.
        final Achievement2 ace = new Achievement2(list.getAwardList().getAward("com.melvezo.comicsracing.ace"));
        ace.setAchieved();
        final AchievementController submit = new AchievementController(listener);
        submit.setAchievement(ace);
        submit.submit();
        succeeded();
        // A successful submit clears the pending flag.
        assertFalse(ace.needsSubmit());

        list.setUser(user);
        list.refresh();
        succeeded();
        final Achievement2 listed = list.getAchievement("com.melvezo.comicsracing.ace");
        assertTrue(listed.isAchieved());
        // The listed achievement carries the id the server gave on submit; an award that was never
        // submitted stays not achieved.
        assertEquals(ace.getIdentifier(), listed.getIdentifier());
        assertFalse(list.getAchievement("com.melvezo.comicsracing.jeweler").isAchieved());
    }

    @Test
    public void itemsLoadWithTheOwnershipTheServerHolds() throws Exception {
        server.setOwned(user.getIdentifier(), "YOUR_FULL_VERSION_ITEM_ID");
        final GameItemsController items = new GameItemsController(listener);
        // Items are loaded for the game version the session holds.
        items.setGameVersion(client.getSession().getGame().getVersion());
        items.loadGameItems();
        succeeded();
        int cars = 0;
        for (final GameItem item : items.getGameItems()) {
            // Only the item marked owned for this user has a creation date; every other item comes
            // back unowned.
            assertEquals(item.getIdentifier().equals("YOUR_FULL_VERSION_ITEM_ID"), item.hasCreatedAt());
            // Car packs are recognised by their meta data prefix, and at least one is expected.
            if (item.getMetaData() != null && item.getMetaData().startsWith("com.melvezo.comicsracing.item.car,")) {
                cars++;
            }
        }
        assertTrue(cars > 0);
    }

    @Test
    public void unknownUserAndTakenLoginReachOnFailure() throws Exception {
        final UserController unknown = new UserController(listener);
        unknown.setUser(new User(new JSONObject().put("id", "nobody")));
        unknown.loadUser();
        // An unknown user id is answered with 404 through onFailure.
        assertEquals(404, failedWithStatus());

        server.addUser("rival");
        // Changing the login to "Rival" while "rival" exists is refused with 422, so the check
        // ignores case.
        user.setLogin("Rival");
        new UserController(listener).submitUser();
        assertEquals(422, failedWithStatus());
    }
}
