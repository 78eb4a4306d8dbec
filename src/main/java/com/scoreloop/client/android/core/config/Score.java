/*
 * A user's score, read from and written to JSON through the BaseEntity hooks. readFromJson sets
 * only the fields whose keys are present, so it can update an existing score in place. toJson
 * writes the user only by id. A local id, which is not part of the JSON, is made on first use.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.JsonUtils;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A score of a user in one mode. JSON keys: id, result, minor_result, level, mode, rank, context,
 * and the user as "user" (an object) when read or "user_id" when written.
 */
public class Score extends BaseEntity {

    public static final String JSON_KEY = "score";

    private Double result;
    private Double minorResult;
    private Integer level;
    private Integer mode;
    private Integer rank;
    private User user;
    private Map context;
    private String localId;

    public Score(final Double result, final Map context) {
        this.result = result;
        this.context = context;
    }

    public Score(final JSONObject json) throws JSONException {
        readFromJson(json);
    }

    @Override
    public String getType() {
        return JSON_KEY;
    }

    @Override
    public void readFromJson(final JSONObject json) throws JSONException {
        super.readFromJson(json);
        // Each key is optional, and an absent key keeps the value the field already had.
        if (json.has("result")) {
            result = json.getDouble("result");
        }
        if (json.has("minor_result")) {
            minorResult = json.getDouble("minor_result");
        }
        if (json.has("level")) {
            level = json.getInt("level");
        }
        if (json.has("mode")) {
            mode = json.getInt("mode");
        }
        if (json.has("rank")) {
            rank = json.getInt("rank");
        }
        if (json.has("context")) {
            // The context object is turned into a Map, replacing any earlier context as a whole.
            context = JsonUtils.toMap(json.getJSONObject("context"));
        }
        if (json.has(User.JSON_KEY)) {
            // The user is read from a nested object, while toJson writes only "user_id", so
            // written JSON does not read back a user.
            user = new User(json.getJSONObject(User.JSON_KEY));
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        // Null fields are left out of the output, because org.json's put with a null value removes
        // the key.
        json.put("result", result);
        json.put("minor_result", minorResult);
        json.put("level", level);
        json.put("mode", mode);
        json.put("rank", rank);
        if (context != null) {
            json.put("context", JsonUtils.toJsonObject(context));
        }
        if (user != null) {
            // Only the identifier is sent, and only when a user is set.
            json.put("user_id", user.getIdentifier());
        }
        return json;
    }

    public Double getResult() {
        return result;
    }

    public void setResult(final Double result) {
        this.result = result;
    }

    public Double getMinorResult() {
        return minorResult;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(final Integer mode) {
        this.mode = mode;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(final Integer rank) {
        this.rank = rank;
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * The score's key in the local score store, made up when first asked for.
     */
    public String getLocalId() {
        // A random UUID is made once and then kept, unless setLocalId replaces it.
        if (localId == null) {
            localId = UUID.randomUUID().toString();
        }
        return localId;
    }

    public void setLocalId(final String localId) {
        this.localId = localId;
    }
}
