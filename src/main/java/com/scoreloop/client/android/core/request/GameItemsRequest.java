/*
 * Builds a GET request for a game's item list at /service/games/{id}/items with a ten-minute
 * timeout, and serializes its query as JSON on demand. getContent combines several parts: the
 * optional user id; a search list made of the list id plus optional tag and game-version criteria;
 * the currency; the device id; and, when any are active, the supported payment provider kinds. Any
 * failure while assembling the JSON, including a user without an identifier, is rethrown as
 * IllegalStateException.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;
import com.scoreloop.client.android.core.util.JsonUtils;

import java.util.List;
import java.util.Set;

/** @hide */
final class GameItemsRequest extends Request {

    private final User user;
    /**
     * getContent calls size() on this list, so null ends in the IllegalStateException there; an
     * empty list means no tag condition is sent.
     */
    private final List tags;
    private final SearchOperator tagMatch;
    private final String gameVersion;
    private final String listId;
    private final DeviceId device;
    private final String currency;

    public GameItemsRequest(RequestCallback callback, DeviceId device, Game game, User user,
            List tags, SearchOperator tagMatch, String gameVersion, String componentList, String currency) {
        super(callback);
        setMethod(HttpMethod2.GET);
        setPath(String.format("/service/games/%s/items", game.getIdentifier()));
        setTimeout(10 * 60 * 1000); // 10 minutes
        this.user = user;
        this.tags = tags;
        this.tagMatch = tagMatch;
        this.gameVersion = gameVersion;
        this.listId = componentList;
        this.device = device;
        this.currency = currency;

    }

    @Override
    public final org.json.JSONObject getContent() {
        final org.json.JSONObject result = new org.json.JSONObject();
        try {

            // The user is optional, but when one is given it must carry an identifier or the
            // content cannot be built.
            if (user != null) {
                String id = user.getIdentifier();
                if (id == null) {
                    throw new IllegalStateException("user without an identifier?");
                }
                result.put("user_id", id);
            }
            org.json.JSONObject searchList = new org.json.JSONObject();
            searchList.put("id", listId);
            // The tags become a single search condition on the "tags" field using tagMatch;
            // without tags the search list carries no definition.
            if (tags.size() != 0) {
                final SearchQuery query = new SearchQuery();
                query.addCondition(new SearchFilter("tags", tagMatch, tags));
                searchList.put("definition", query.toJson());
            }
            if (gameVersion != null) {
                searchList.put("game_version", gameVersion);
            }
            result.put("search_list", searchList);
            result.put("currency", currency);
            // A null device fails here and reaches the caller as IllegalStateException through the
            // catch below.
            result.put("device_id", device.getId());

            Set providers = PaymentProvider.getActiveProviders();
            // The payment key is omitted when the provider set is null or empty.
            if (providers != null && providers.size() > 0) {
                result.put("supported_payment_method_kinds", JsonUtils.toJsonArray(providers));
            }

            return result;
        } catch (Exception e) {
            // Wrapping keeps the method free of checked exceptions; the IllegalStateException for
            // a user without an identifier is wrapped a second time here.
            throw new IllegalStateException("Invalid game-item data", e);
        }
    }
}
