/*
 * Tracks the user's value and achieved flag for one award, plus a needsSubmit flag that every
 * local change raises. The setters act only when something actually changes, and then write the
 * object through localStore. updateFrom and merge fold in the server's copy and decide whether
 * anything is still owed. Reading JSON keeps the current value for any missing key, and toJson
 * writes every field back out.
 */
package com.scoreloop.client.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's progress towards one award. JSON keys: id, award_identifier, context_id, value,
 * achieved, needs_submit. A change of value or achievement is kept in the local store, if any, and
 * waits to be submitted.
 */
public class Achievement2 extends BaseEntity {

    public static final String JSON_KEY = "achievement";

    private ImageRequest award;
    private String contextId;
    private int value;
    private boolean achieved;
    private boolean needsSubmit;
    RequestController localStore;

    public Achievement2(final ImageRequest award) {
        this(award, null, null);
    }

    public Achievement2(final ImageRequest award, final String contextId, final RequestController localStore) {
        this.award = award;
        this.contextId = contextId;
        this.localStore = localStore;
    }

    /**
     * An identifier that the list lacks still gets its own award object tied to that list, so
     * unknown awards are kept. localStore stays null in this constructor, so save does nothing for
     * such objects.
     */
    public Achievement2(final AwardList awardList, final JSONObject json) throws JSONException {
        final String identifier = json.getString("award_identifier");
        award = awardList.getAward(identifier);
        if (award == null) {
            award = new ImageRequest(identifier, awardList);
        }
        readFromJson(json);
    }

    @Override
    public String getType() {
        return JSON_KEY;
    }

    @Override
    public void readFromJson(final JSONObject json) throws JSONException {
        super.readFromJson(json);
        // An explicit JSON null clears the context; a missing key keeps the current one.
        contextId = json.isNull("context_id") ? null : json.optString("context_id", contextId);
        value = json.optInt("value", value);
        achieved = json.optBoolean("achieved", achieved);
        needsSubmit = json.optBoolean("needs_submit", needsSubmit);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        json.put("award_identifier", award.getIdentifier());
        json.put("context_id", contextId);
        json.put("value", value);
        json.put("achieved", achieved);
        json.put("needs_submit", needsSubmit);
        return json;
    }

    public ImageRequest getAward() {
        return award;
    }

    public String getContextId() {
        return contextId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        // An equal value does nothing: 5 to 5 changes nothing, while 5 to 6 sets needsSubmit and
        // saves.
        if (value != this.value) {
            this.value = value;
            needsSubmit = true;
            save();
        }
    }

    public boolean isAchieved() {
        return achieved;
    }

    public void setAchieved() {
        if (!achieved) {
            achieved = true;
            needsSubmit = true;
            save();
        }
    }

    /**
     * True while a local change has not reached the server.
     */
    public boolean needsSubmit() {
        return needsSubmit;
    }

    /**
     * Takes the server's copy; after this client's submit (submitted) nothing is left to send.
     */
    public void updateFrom(final Achievement2 other, final boolean submitted) {
        setId(other.getId());
        // Takes the server's value even when it is lower than the local one; when submitted is
        // false, needsSubmit keeps its previous state.
        value = other.value;
        achieved = other.achieved;
        if (submitted) {
            needsSubmit = false;
        }
        save();
    }

    /**
     * Joins the server's copy with this one: the higher value and an achievement on either side
     * count; what the server lacks waits to be submitted, unless it was just submitted.
     */
    public void merge(final Achievement2 other, final boolean submitted) {
        setId(other.getId());
        // Example: local value 7 not achieved, server value 5 achieved. ahead is true from the
        // value, the result is 7 and achieved, and needsSubmit is true unless submitted.
        final boolean ahead = value > other.value || (achieved && !other.achieved);
        value = Math.max(value, other.value);
        achieved = achieved || other.achieved;
        needsSubmit = ahead && !submitted;
        save();
    }

    private void save() {
        if (localStore != null) {
            localStore.store(this);
        }
    }
}
