/*
 * Holds an access token and user id and maps them to two SharedPreferences keys. A session counts
 * as valid only while a token is present, so a missing key, read back as null, marks it invalid.
 */
package com.melvezo.comicsracing.infrastructure.social.vk;

import android.content.SharedPreferences;

public class VkSession extends com.melvezo.comicsracing.infrastructure.social.PreferenceStorage {
    public String accessToken;
    public long userId;

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString("vk_access_token", accessToken);
        editor.putLong("vk_user_id", userId);
    }

    @Override
    public void readFrom(SharedPreferences p) {
        accessToken = p.getString("vk_access_token", null);
        // 0 is used when no id was stored.
        userId = p.getLong("vk_user_id", 0);
    }

    @Override
    public boolean isValid() {
        return accessToken != null;
    }

    @Override
    public void clear() {
        accessToken = null;
        userId = 0;
    }
}
