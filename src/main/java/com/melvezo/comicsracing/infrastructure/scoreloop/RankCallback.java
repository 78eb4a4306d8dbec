package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.config.bw;

/**
 * Receives the loaded current user.
 */
public interface RankCallback {
    void onRankLoaded(bw user);
}
