package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Experimental;
import com.scoreloop.client.android.core.config.Achievement2;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

/**
 * Controller for application to submit achievements.
 * 
 * @experimental
 */
public class AchievementController extends RequestController {

    /**
     * Stays null until setAchievement is called; submit and handleResponse depend on it being set.
     */
    private Achievement2 achievement = null;

    /**
     * Creates a new instance and sets the meta data using the default Session.
     * 
     * @experimental
     * @param completionListener
     *            used to call when the action completed
     */
    @Experimental
    public AchievementController(CompletionListener completionListener) {
        // A null session makes the base class fall back to the default Session.
        this(null, completionListener);
    }

    /**
     * Creates a new instance and sets the meta data. This variant also allows for passing a
     * specific Session instance.
     * 
     * @experimental
     * @param session
     *            the session to use for this controller
     * @param completionListener
     *            the callback after completing an action
     */
    @Experimental
    public AchievementController(Session session, CompletionListener completionListener) {
        super(session, completionListener);
    }

    /**
     * Returns a reference to the achievement value object which is used to submit.
     * 
     * @experimental
     */
    @Experimental
    public Achievement2 getAchievement() {
        return achievement;
    }

    /**
     * Sets the achievement data.
     * 
     * @experimental
     */
    @Experimental
    public void setAchievement(Achievement2 achievement) {
        // Null is rejected here so submit can use a set achievement to detect whether one was
        // given.
        if (achievement == null) {
            throw new IllegalArgumentException("achievement must not be null");
        }
        this.achievement = achievement;
    }

    /** @hide */
    @Override
    final boolean handleResponse(final Request request, final Response response) {
        try {
            // Both 200 and 201 count as success; any other status fails with the code appended to
            // the message.
            if (!(response.getStatusCode() == 200) && !(response.getStatusCode() == 201)) {
                throw new Exception("invalid status code" + response.getStatusCode());
            }
            final org.json.JSONObject content = response.getObject();

            org.json.JSONObject jAchievement = content.getJSONObject(Achievement2.JSON_KEY);
            // Builds a fresh object from the response with the current award list, then merges it
            // into the existing instance so callers holding it see the update.
            Achievement2 updated = new Achievement2(achievement.getAward().getAwardList(), jAchievement);
            achievement.updateFrom(updated, true);
            return true;
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, including checked ones, without a throws
            // clause on this method.
            throw AchievementController.<RuntimeException>rethrowUnchecked(t);
        }
    }

    /**
     * Submits the achievement.
     * 
     * @experimental
     * @throws IllegalStateException
     *             if no achievement has been set
     */
    @Experimental
    public void submit() {
        if (achievement == null) {
            throw new IllegalStateException("you have to set an achievement first");
        }

        AchievementSubmitRequest request = new AchievementSubmitRequest(getRequestCallback(),
                getUser(), getGame(), achievement);

        // The request is built before prepareRequest runs and is only sent afterwards.
        prepareRequest();
        sendRequest(request);
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // The unchecked cast is erased at runtime, so any Throwable passes through as is; the
        // return type only lets callers write throw.
        throw (T) t;
    }

}
