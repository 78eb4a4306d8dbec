/*
 * Whether a ChallengeFlow asks for approval or only shows terms; selects its reload behaviour.
 */
package com.scoreloop.client.android.core.request;

enum ChallengeMode {
	QUERY,
	SHOW
}
