/*
 * Lets the owner release whatever an object holds by calling destroy once it is done with it.
 */
package com.scoreloop.client.android.core.config;

/**
 * An object that holds resources until it is destroyed.
 */
public interface Lifecycle {

    void destroy();
}
