/*
 * Reads the whole asset into memory, parses it as UTF-8 JSON and collects the awards' identifiers
 * for AwardList. Any read or parse failure returns null instead of throwing, so callers must cope
 * with a game that has no award list.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the award bundle, the asset SLAwards.bundle: {"id": list id, "awards": [{"identifier": ...}, ...]}.
 */
public class AwardListLoader {

    private final Context context;

    public AwardListLoader(final Context context) {
        this.context = context;
    }

    /**
     * Returns the game's award list, or null when the assets hold no readable bundle.
     */
    public AwardList load(final String gameId, final String secret) {
        try {
            final InputStream input = context.getAssets().open("SLAwards.bundle");
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1. An empty asset gives an empty
            // string, which fails to parse and returns null.
            for (int n; (n = input.read(buffer)) != -1;) {
                bytes.write(buffer, 0, n);
            }
            input.close();
            final JSONObject bundle = new JSONObject(bytes.toString("UTF-8"));
            final JSONArray array = bundle.getJSONArray("awards");
            final List<String> identifiers = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                // Each entry must be an object with an identifier; a single bad entry makes the
                // whole load return null.
                identifiers.add(array.getJSONObject(i).getString("identifier"));
            }
            return new AwardList(bundle.getString("id"), identifiers);
        } catch (final IOException e) {
            return null;
        } catch (final JSONException e) {
            return null;
        }
    }
}
