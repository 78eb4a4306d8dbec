/*
 * Builds the PUT request that updates an existing challenge, using the callback, game and
 * challenge handed to ChallengeRequest and addressing it by both identifiers.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

final class ChallengeUpdateRequest extends ChallengeRequest {

	public ChallengeUpdateRequest(final RequestCallback callback, final Game game, final Challenge challenge) {
		super(callback, game, challenge);
	}

	@Override
	public final String getPath() {
		// The game identifier fills the first slot and the challenge identifier the second.
		return String.format("/service/games/%s/challenges/%s", game.getIdentifier(), challenge.getIdentifier());
	}

	@Override
	public final HttpMethod2 getMethod() {
		return HttpMethod2.PUT;
	}
}
