/*
 * Callback with the loaded User once ScoreResultListener has stored its details.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.config.User;

public interface RankCallback {
    void onRankLoaded(User user);
}
