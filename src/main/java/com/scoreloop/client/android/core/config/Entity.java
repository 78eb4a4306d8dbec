/*
 * The minimal contract for server objects: an id, the same id again through getIdentifier, and a
 * type name that also serves as the JSON key.
 */
package com.scoreloop.client.android.core.config;

/**
 * An object the server knows by an identifier (user, game, item, payment ...).
 */
public interface Entity {

    String getId();

    /**
     * Same value as {@link #getId()}.
     */
    String getIdentifier();

    /**
     * The entity's type name, which is also its JSON key ("user", "game", "item" ...).
     */
    String getType();
}
