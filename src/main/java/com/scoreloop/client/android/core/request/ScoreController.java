package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.Deprecated;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.net.HttpURLConnection;
import java.util.Date;

import org.json.JSONObject;

/**
 * Controls a Score submission request.
 */

public class ScoreController extends RequestController {
    private boolean      offline;
    private Submitter    submitter;
    private boolean      submitEnabled;
    Score                score;
    final ScoreStore     cache; 

   /**
     * Creates a controller without an explicit session.
     */
    @Beta
    public ScoreController(CompletionListener listener) {
        this(null, listener);
    }

    @Beta
    public ScoreController(Session session, CompletionListener listener) {
        super(session, listener);
        // The listener is wrapped so that local score storage is handled before the caller's
        // listener is notified.
        this.listener = new SubmitListener(this, listener);
        this.cache = new ScoreStore(getSession().getContext(), getSession().getGame().getIdentifier(),
                getSession().getUser().getIdentifier(), getSession().getUser());
    }

    /**
     * Submits a Score for this session's User.
     * The score is also stored locally when local storage is enabled or the controller is offline.
     *
     * @param aScore the score to submit; must not be null.
     */
    @Beta
    public void submitScore(Score aScore) {
        if (aScore == null) {
            throw new IllegalArgumentException("aScore parameter cannot be null");
        }
        score = aScore;
        // When a submit service exists and submission is enabled, the score goes only through the
        // Submitter. The local store, the prefetch and the direct request below are all skipped.
        if (getSession().getSubmitService() != null && this.submitEnabled) {
            // The Submitter is created once and reused for later submissions.
            if (null == submitter) {
                submitter = new Submitter(getSession(), new ForwardingListener(this));
            }
            submitter.submit(score);
            return;
        }

        prepareRequest();

        // assign the session's user to the score
        score.setUser(getSessionUser());

        // The score is stored locally when caching or a local leaderboard is enabled, and also
        // when the controller is offline.
        if (getSession().isScoreCacheEnabled() || getSession().isLocalLeaderboardEnabled() || this.offline) {
            // Only in offline mode does the store task finish the request itself, because no
            // network response will arrive to do so.
            boolean updateNeeded = this.offline;
            new StoreScoreTask(this, updateNeeded).execute();

            // only prefetch if the last prefetch is older than an hour
            if (getSession().getLastPrefetchDate() == null
                    || ((System.currentTimeMillis() - getSession().getLastPrefetchDate().getTime()) > (3600000))) {
                ScoresController scoresController = new ScoresController(getSession(), new NoOpListener());
                scoresController.getSession().setLastPrefetchDate(new Date());
                new PrefetchTask(scoresController).execute();
            }
        }

        // In offline mode no request is sent. Completion comes from StoreScoreTask instead.
        if (this.offline == false) {
            sendRequest(new ScoreSubmitRequest(getRequestCallback(), getGame(), this.score));
        }

    }

    /**
     * Sets whether scores are submitted through the session's submit service.
     *
     * @param enabled submission enable indicator
     */
    @Beta
    public void setSubmitEnabled(boolean enabled) {
        this.submitEnabled = enabled;
    }

    /**
     * Updates the score from the response.
     *
     * @hide
     */
   @Override
    final boolean handleResponse(Request request, Response response) {
        try {
            final int status = response.getStatusCode();
            boolean result = true;
            final JSONObject obj = response.getObject();

            // The score is read from the body before the status is checked. Even a failed response
            // updates the held score if it carries score JSON.
            final JSONObject scoreJSONObjet = obj.getJSONObject(Score.JSON_KEY);

            if (this.getScore() == null) {
                this.score = new Score(scoreJSONObjet);
            } else {
                this.getScore().readFromJson(scoreJSONObjet);
            }

            if (!(status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED)) {
                throw new Exception("Request failed");
            }

            return result;
        } catch (Throwable throwable) {
            // Any throwable is rethrown unchanged and undeclared, including the checked
            // JSONException.
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the score of this controller.
     */
    @Beta
    public Score getScore() {
        return score;
    }

    /**
     * Sets the offline mode of this controller.
     * An offline controller only stores scores locally and sends no submit request.
     *
     * @param value the offline mode
     */
    @Deprecated
    public void setOffline(boolean value) {
        this.offline = value;
    }

    /**
     * Returns whether submission is enabled.
     */
    @Beta
    public boolean isSubmitEnabled() {
        return this.submitEnabled;
    }

    /**
     * Returns whether this controller is offline.
     *
     * @return The offline state.
     */
    @Deprecated
    public boolean isOffline() {
        return this.offline;
    }

   @Override
    final boolean isOnlineRequired() {
        return true;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
