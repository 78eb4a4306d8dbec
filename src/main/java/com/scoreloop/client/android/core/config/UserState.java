/*
 * Six user states, named in lowercase so that name() returns lowercase text.
 */
package com.scoreloop.client.android.core.config;

enum UserState {

    active,
    anonymous,
    deleted,
    passive,
    pending,
    suspended

}
