/*
 * A challenge entity, created from its id, whose type name is "challenge".
 */
package com.scoreloop.client.android.core.model;

import com.scoreloop.client.android.core.config.BaseEntity;

/**
 * A challenge between users of a game.
 */
public class Challenge extends BaseEntity {

    public Challenge(final String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "challenge";
    }
}
