package com.scoreloop.client.android.core.config;

/**
 * RequestController keeps a user's achievements on the device between server queries.
 */
public interface RequestController {

    /**
     * Returns the stored achievement for the given award, or null.
     * 
     * @param imageRequest
     *            the award of the achievement
     * @see ImageRequest
     */
    Achievement2 getAchievement(ImageRequest imageRequest);

    /**
     * Stores the achievement.
     */
    void store(Achievement2 callback);

    /**
     * Returns whether the server was queried for these achievements before.
     */
    boolean didQueryServer();

    /**
     * Records that the server was queried.
     */
    void start();

}
