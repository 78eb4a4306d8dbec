package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Experimental;
import com.scoreloop.client.android.core.PublicApi;
import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for fetching a list of Game objects.
 * 
 * @experimental
 */
public class GameListController extends RequestController {

    /**
     * Holds the current offset, page size and loaded results across fetches.
     */
    private final PagingState pager;
    private String category;
    private User user;
    private boolean deviceFiltered;

    /**
     * Creates a new instance and sets the completion listener. Uses the default Session.
     * 
     * @experimental
     * @param listener
     *            used to callback when the action completed
     */
    @Experimental
    public GameListController(CompletionListener listener) {
        this(null, listener);
    }

    /**
     * Creates a new instance and sets the completion listener.
     * 
     * @experimental
     * @param session
     *            the session to use for this controller
     * @param listener
     *            the callback after completing an action
     */
    @Experimental
    public GameListController(Session session, CompletionListener listener) {
        super(session, listener);
        pager = new PagingState();
        // DeviceId filtering is on by default.
        deviceFiltered = true;
        category = null;
        user = null;
    }

    private void loadCategory(String c, User u) {
        // Compares references. The category strings are literals, so the same load call matches
        // and keeps the paging state.
        if (category != c) {
            reset();

            category = c;
            user = u;
        }

        // Always fetches the first page, even when the category is unchanged.
        fetch(0);
    }

    private void fetch(int offset) {
        prepareRequest();
        pager.startRange(offset);
        // A null device leaves the playable-by-device condition out of the request.
        final DeviceId device = deviceFiltered ? getSession().getDeviceId() : null;
        final GameListRequest request = new GameListRequest(getRequestCallback(), user, category, device,
                offset, pager.getPageNumber());

        // 60 * 1000 = 60000 ms for featured games; all other lists get 600000 ms.
        if ("#featured_games".equals(category)) {
            request.setTimeout(60 * 1000); // 1 minute
        } else {
            request.setTimeout(10 * 60 * 1000); // 10 minutes
        }
        sendRequest(request);
    }

    /**
     * Clears the category together with the user, so a following fetch without a new category
     * queries no list.
     */
    private void reset() {
        user = null;
        category = null;
        pager.reset();
    }

    /**
     * Sets the paging size.
     * 
     * @experimental
     */
    @Experimental
    public void setPageSize(int pageSize) {
        pager.setRangeLength(pageSize);
    }

    /**
     * Sets the user id for which to compute the list of games played.
     * 
     * @experimental
     */
    @Experimental
    public void setUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("user must not be null");
        }
        // Changing the user resets the paging state; the same user just refetches the first page.
        if (!user.equals(this.user)) {
            reset();
            this.user = user;
        }
        fetch(0);
    }

    /**
     * Determines whether filtering by device is active for this controller. Defaults to 'TRUE'.
     * 
     * @experimental
     */
    @Experimental
    public void setDeviceFiltered(boolean deviceFiltered) {
        this.deviceFiltered = deviceFiltered;
    }

    /** @hide */
    @Override
    final boolean handleResponse(Request request, Response response) {
        try {
            // Any non-200 status or a body without an array fails the request.
            if (!(response.getStatusCode() == 200) || response.getArray() == null) {
                throw new Exception("Request failed");
            }
            final List result = new ArrayList();
            final org.json.JSONArray content = response.getArray();
            final int count = content.length();
            int index;
            final Game lastGame = getSession().getGame();

            for (index = 0; index < count; ++index) {
                final org.json.JSONObject gameJson = content.getJSONObject(index)
                        .getJSONObject(Game.JSON_KEY);
                final Game game = new Game(gameJson);
                // reuse the session's game instance, updated with the received data
                if (lastGame != null && lastGame.equals(game)) {
                    lastGame.readFromJson(gameJson);
                    result.add(lastGame);
                } else {
                    result.add(game);
                }
            }
            // Replaces the pager results with this page only.
            pager.setResults(result);

            return true;
        } catch (Throwable t) {
            throw GameListController.<RuntimeException>rethrowUnchecked(t);
        }
    }

    /**
     * Returns the list of Game objects.
     * 
     * @experimental
     */
    @Experimental
    public List getGames() {
        return pager.getResults();
    }

    /**
     * Determines whether filtering by device is active for this controller.
     * 
     * @experimental
     */
    @Experimental
    public boolean isDeviceFiltered() {
        return deviceFiltered;
    }

    /**
     * Returns total count of list (global count).
     * 
     * @experimental
     */
    @Experimental
    public int getTotalCount() {
        // Returns the pager's range length, the same value setPageSize sets.
        return pager.getRangeLength();
    }

    /**
     * Determines whether there is a need to fetch the next range of values.
     * 
     * @experimental
     */
    @Experimental
    public boolean hasNext() {
        return pager.hasNext();
    }

    /**
     * Determines whether there is a need to fetch the previous range of values.
     * 
     * @experimental
     */
    @Experimental
    public boolean hasPrevious() {
        return pager.hasPrevious();
    }

    /**
     * Loads the next range of items. If there are no items loaded, the first range of items gets
     * loaded.
     * 
     * @experimental
     * @throws IllegalStateException
     *             if hasNext() returns NO
     */
    @Experimental
    public void loadNext() {
        if (!hasNext()) {
            throw new IllegalStateException("There's no next range");
        }
        // Without a loaded range, both loadNext and loadPrevious start at offset 0.
        if (pager.hasRange()) {
            fetch(pager.getLoadedCount());
        } else {
            fetch(0);
        }
    }

    /**
     * Loads the previous range of items. If there are no items loaded, the first range of items
     * gets loaded.
     * 
     * @experimental
     * @throws IllegalStateException
     *             if hasPrevious() returns NO
     */
    @Experimental
    public void loadPrevious() {
        if (!hasPrevious()) {
            throw new IllegalStateException("There's no previous range");
        }
        if (pager.hasRange()) {
            fetch(pager.getPreviousOffset());
        } else {
            fetch(0);
        }
    }

    /**
     * Loads the first range of 'buddy games'.
     * 
     * @experimental
     */
    @Experimental
    public void loadBuddyGames() {
        loadCategory("#buddy_games", getUser());
    }

    /**
     * Loads the first range of 'featured games'.
     * 
     * @experimental
     */
    @Experimental
    public void loadFeaturedGames() {
        loadCategory("#featured_games", null);
    }

    /**
     * Loads the first range of 'popular games'.
     * 
     * @experimental
     */
    @Experimental
    public void loadPopularGames() {
        loadCategory("#popular_games", null);
    }

    /**
     * Loads the first range of 'new games'.
     * 
     * @experimental
     */
    @Experimental
    public void loadNewGames() {
        loadCategory("#new_games", null);
    }

    /**
     * Try to reload the list. Currently this is implemented as reloading the first page.
     */
    @PublicApi
    public void reload() {
        // Reloads with the current category and user.
        fetch(0);
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
