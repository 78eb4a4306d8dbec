/*
 * Keeps one user's achievements for one game as a single JSON object and writes the whole object
 * to a file after every change. Lookups search the "achievements" map by award identifier, with an
 * optional context suffix on the key. The "did_query_server" flag records that start ran. The
 * synchronized methods share and change the same JSON object.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;

import com.scoreloop.client.android.core.util.JsonFileStore;
import com.scoreloop.client.android.core.util.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A user's achievements of one game, kept in an encrypted file of the app:
 * {"did_query_server": bool, "achievements": {key: achievement}}.
 */
public class LocalRequestController implements RequestController, JsonSerializable {

    private final AwardList awardList;
    private final JsonFileStore file;
    private JSONObject data = new JSONObject();

    public LocalRequestController(final Context context, final AwardList awardList, final String gameId, final User user) {
        this.awardList = awardList;
        // The file name holds both the game id and the user's identifier, so each user and game
        // pair gets its own file.
        this.file = new JsonFileStore(context, "scoreloop_achievements_" + gameId + "_" + user.getIdentifier(), this);
        // Until the load gives readJson a stored object, data stays the empty object from the
        // field initializer.
        file.load();
    }

    private static String key(final ImageRequest award, final String contextId) {
        // Example: award "a1" with context "c7" gives "a1/c7", and with a null context it gives
        // just "a1".
        return contextId == null ? award.getIdentifier() : award.getIdentifier() + "/" + contextId;
    }

    @Override
    public synchronized Achievement2 getAchievement(final ImageRequest award) {
        final JSONObject achievements = data.optJSONObject("achievements");
        // The key without a context is tried first, then the first key that starts with the
        // identifier and a slash.
        JSONObject json = achievements == null ? null : achievements.optJSONObject(key(award, null));
        if (json == null && achievements != null) {
            final String prefix = award.getIdentifier() + "/";
            // The loop stops at the first match, so when several contexts are stored for one
            // award, only one of them is returned.
            for (final Iterator<?> it = achievements.keys(); it.hasNext() && json == null;) {
                final String k = (String) it.next();
                if (k.startsWith(prefix)) {
                    json = achievements.optJSONObject(k);
                }
            }
        }
        if (json == null) {
            return null;
        }
        try {
            final Achievement2 achievement = new Achievement2(awardList, json);
            // Links the achievement back to this store so it can be written here again later.
            achievement.localStore = this;
            return achievement;
        } catch (final JSONException e) {
            // An entry that cannot be parsed is treated the same as a missing one and gives null.
            return null;
        }
    }

    @Override
    public synchronized void store(final Achievement2 achievement) {
        try {
            JSONObject achievements = data.optJSONObject("achievements");
            // The map is created on the first store, because a fresh or loaded object may not have
            // it.
            if (achievements == null) {
                achievements = new JSONObject();
                data.put("achievements", achievements);
            }
            // An entry with the same key is replaced, so each award and context pair holds one
            // achievement.
            achievements.put(key(achievement.getAward(), achievement.getContextId()), achievement.toJson());
            // Every store rewrites the whole file, including all other achievements and the flag.
            file.save(this);
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized boolean didQueryServer() {
        // Returns false when the key is absent, as it is in a new file.
        return data.optBoolean("did_query_server");
    }

    @Override
    public synchronized void start() {
        try {
            // The flag is set in memory first and then saved, so didQueryServer is true from then
            // on, even after a reload.
            data.put("did_query_server", true);
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        file.save(this);
    }

    @Override
    public void readJson(final JSONObject json) {
        // Replaces all data with the given object. This method is not synchronized, unlike the
        // methods that read data.
        data = json;
    }

    @Override
    public JSONObject toJson() {
        // Returns the live object, not a copy.
        return data;
    }
}
