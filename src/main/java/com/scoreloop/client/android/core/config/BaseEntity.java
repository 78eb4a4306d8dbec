/*
 * The base of server entities, holding only the id and exposing it through both getId and
 * getIdentifier. It gives subclasses a JSON round trip and a map writer to extend. Subclasses call
 * super in readFromJson, toJson and putFields, so the id is handled in one place. readJson is
 * final and always goes through readFromJson.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.JsonSerializable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity read from and written to JSON; the identifier is the "id" key.
 */
public abstract class BaseEntity implements Entity, JsonReadable, JsonSerializable {

    private String id;

    protected BaseEntity() {
    }

    protected BaseEntity(final String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getIdentifier() {
        return id;
    }

    /**
     * Package-private, so only classes in this package, such as the achievement merge code, can
     * change an id.
     */
    final void setId(final String id) {
        this.id = id;
    }

    @Override
    public abstract String getType();

    /**
     * A missing or null "id" keeps the current identifier.
     */
    @Override
    public void readFromJson(final JSONObject jsonData) throws JSONException {
        if (jsonData.has("id") && !jsonData.isNull("id")) {
            id = jsonData.getString("id");
        }
    }

    @Override
    public final void readJson(final JSONObject data) throws JSONException {
        readFromJson(data);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("id", id);
        return json;
    }

    /**
     * Writes the fields into a map.
     */
    protected void putFields(final Object rootData) {
        putValue(rootData, "id", id);
    }

    /**
     * rootData must be a Map with String keys; anything else fails with ClassCastException at the
     * cast.
     */
    @SuppressWarnings("unchecked")
    protected final void putValue(final Object rootData, final String key, final Object value) {
        ((Map<String, Object>) rootData).put(key, value);
    }
}
