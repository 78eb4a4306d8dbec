/*
 * Describes a paged GET query for games. The path targets one user's games when a user is set, and
 * the global game list otherwise. The JSON content carries the offset, the page size and an
 * optional named search list. Device filtering becomes an exact-match condition on
 * playable_by_device inside that search list, so it applies only when a list id is present.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;

import org.json.JSONException;

/** @hide */
final class GameListRequest extends Request {

    /**
     * Position of the first requested game, sent unchanged as "offset" next to the page size.
     */
    private final int offset;
    private final int perPage;
    private final User user;
    private final String listId;
    private final DeviceId device;

    public GameListRequest(RequestCallback callback, User user, String componentList,
            DeviceId device, int offset, int perPage) {
        super(callback);

        this.offset = offset;
        this.perPage = perPage;
        this.user = user;
        this.listId = componentList;
        this.device = device;
    }

    @Override
    public final String getPath() {
        // For example, a user with identifier abc gives /service/users/abc/games, and no user
        // gives /service/games.
        return user != null ? String.format("/service/users/%s/games", user.getIdentifier())
                : "/service/games";
    }

    @Override
    public final org.json.JSONObject getContent() {
        final org.json.JSONObject result = new org.json.JSONObject();

        try {
            result.put("offset", offset);
            result.put("per_page", perPage);

            if (listId != null) {
                final org.json.JSONObject searchList = new org.json.JSONObject();
                searchList.put("id", listId);

                // A device given without a list id is dropped, because the condition lives inside
                // the search list.
                if (device != null) {
                    final SearchQuery query = new SearchQuery();
                    query.addCondition(new SearchFilter("playable_by_device", SearchOperator.EXACT,
                            device.getId()));
                    searchList.put("definition", query.toJson());
                }
                result.put("search_list", searchList);
            }

            return result;
        } catch (JSONException e) {
            // JSONException is checked, so wrapping it lets the override keep the unchecked
            // signature.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always GET for this request, whatever the constructor arguments.
     */
    @Override
    public final HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }
}
