/*
 * Names a server-side score list by its id. JSON output is made from the id alone.
 */
package com.scoreloop.client.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list the server searches scores in, known by its id; JSON {"id": ...}.
 */
public class SearchList {

    /**
     * A single shared instance with the id "#global", returned on every call.
     */
    private static final SearchList GLOBAL_SCORES = new SearchList("#global");

    private final String identifier;

    public SearchList(final String identifier) {
        this.identifier = identifier;
    }

    /**
     * All scores of the game.
     */
    public static SearchList getGlobalScoreSearchList() {
        return GLOBAL_SCORES;
    }

    public String getIdentifier() {
        return identifier;
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        // Only the id is written.
        json.put("id", identifier);
        return json;
    }
}
