/*
 * Activity2 is an activity entry built from a JSON object: the constructor hands the object
 * straight to readFromJson, which fills the fields through JsonExtractor after BaseEntity reads
 * its own part. toJson and putFields write a subset of those fields back out, with the base
 * class's output first. getImageUrl builds an image address from the inherited identifier and an
 * ImageSize value.
 */
package com.scoreloop.client.android.core.config;

import static com.scoreloop.client.android.core.util.MissingKeyPolicy.USE_NULL_WHEN_NO_KEY;
import static com.scoreloop.client.android.core.util.NullValuePolicy.ALLOWS_NULL_VALUE;
import static com.scoreloop.client.android.core.util.NullValuePolicy.REQUIRES_NON_NULL_VALUE;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.PublicApi;
import com.scoreloop.client.android.core.Internal;
import com.scoreloop.client.android.core.Stable;
import com.scoreloop.client.android.core.util.DateFormats;
import com.scoreloop.client.android.core.util.JsonExtractor;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity2 extends BaseEntity {

    /**
     * Name returned by getType for every instance.
     */
    public static String TYPE = "activity";

	private Date         updatedAt;
    private String       message;
    private String       targetType;
    private String       userId;
    private String       gameId;
    private String       timeAgo;

    /**
     * Fields are filled at construction, so a JSONException raised while parsing leaves the
     * constructor instead of producing a half-read object.
     */
    public Activity2(JSONObject jsonData) throws JSONException {
    	super();
        readFromJson(jsonData);
    }

    @Override
    public final String getType() {
        return TYPE;
    }

    @Stable
    public String getImageUrl(ImageSize imageSize) {
        // The address is the fixed host, then "/activities/", the identifier, "/image" and a size
        // query. For example, MEDIUM gives an address ending in
        // "/activities/<id>/image?size=medium".
        final StringBuilder builder = new StringBuilder();
        builder.append("http://p.leaderboards.example")
               .append("/activities/")
               .append(getIdentifier())
               .append("/image")
               .append(String.format("?size=%s", imageSize.value));
        return builder.toString();
    }

    @Override
    protected final void putFields(Object rootData) {
        // The base class writes its fields first, and these three are added to the same rootData.
        super.putFields(rootData);

        // Writes under the keys "date" and "type", which differ from the "updated_at" and
        // "target_type" keys used by toJson and readFromJson.
        putValue(rootData, "date",    getUpdatedAt());
        putValue(rootData, "message",   getMessage());
        putValue(rootData, "type",      targetType);
    }

    @Override
    public final void readFromJson(JSONObject jsonData) throws JSONException {
        super.readFromJson(jsonData);

        final JsonExtractor extractor = new JsonExtractor();

        // Each of these fields is assigned only when the read call reports success. Otherwise it
        // keeps its previous value, which is null for a fresh instance.
        if (extractor.readString(jsonData, "message", REQUIRES_NON_NULL_VALUE)) {
            message = (String) extractor.getValue();
        }

        if (extractor.readString(jsonData, "time_ago", REQUIRES_NON_NULL_VALUE)) {
            timeAgo = (String) extractor.getValue();
        }

        if (extractor.readDate(jsonData, "updated_at", REQUIRES_NON_NULL_VALUE)) {
            updatedAt = (Date) extractor.getValue();
        }


        // Unlike the other fields, targetType is always overwritten with getString's result, under
        // policies that accept a missing key or a null value.
        targetType = extractor.getString(jsonData, "target_type", USE_NULL_WHEN_NO_KEY, ALLOWS_NULL_VALUE);

        if (extractor.readString(jsonData, "user_id", REQUIRES_NON_NULL_VALUE)) {
            userId = (String) extractor.getValue();
        }

        if (extractor.readString(jsonData, "game_id", REQUIRES_NON_NULL_VALUE)) {
            gameId = (String) extractor.getValue();
        }

    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Only message, updated_at and target_type are added to the base object. user_id, game_id
        // and time_ago are read by readFromJson but not written here.
        final JSONObject jsonObject = super.toJson();

        jsonObject.put("message", getMessage());
        // The date is written as text with DateFormats.DEFAULT, while readFromJson reads the same
        // key back with readDate.
        jsonObject.put("updated_at", DateFormats.DEFAULT.format(getUpdatedAt()));
        jsonObject.put("target_type", targetType);

        return jsonObject;
    }

    @Beta
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Beta
    public String getMessage() {
        return message;
    }

    /**
     * Set only by readFromJson from "user_id", and never emitted by toJson or putFields.
     */
    @Cacheable
    public String getUserId() {
        return userId;
    }

    @PublicApi
    public Entity getUser() {
    	return null;
    }

    @Cacheable
    public String getGameId() {
        return gameId;
    }

    @PublicApi
    public Entity getGame() {
    	return null;
    }

    /**
     * Returns the "time_ago" text of this activity.
     */
    @Internal
    public String getTimeAgo() {
        return timeAgo;
    }
}
