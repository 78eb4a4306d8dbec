/*
 * Lists four entity kinds as a plain enum with no extra data.
 */
package com.scoreloop.client.android.core.request;

enum EntityKind {
	BUDDY, COMMUNITY, GAME, USER;
}
