/*
 * The abstract base for providers that are loaded by class name. Each hands out a challenge
 * controller class and can check or reset a user's completion.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.request.ChallengeController;

/**
 * Supplies a challenge step's controller class and tells whether a user has completed the step.
 */
public abstract class ControllerProvider {

    /**
     * Instantiates the provider class of this name.
     */
    public static ControllerProvider forName(final String className) {
        try {
            // Needs a public no-argument constructor. Any failure, whether a missing class, a
            // failed constructor or a wrong type, becomes an IllegalArgumentException that keeps
            // the cause.
            return (ControllerProvider) Class.forName(className).newInstance();
        } catch (final Exception e) {
            throw new IllegalArgumentException("no controller provider " + className, e);
        }
    }

    public abstract Class<? extends ChallengeController> getControllerClass();

    public abstract boolean hasCompleted(User user);

    public abstract void reset(User user);
}
