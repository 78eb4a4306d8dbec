/*
 * Lets RequestTask run a join-game request. getResponse calls execute, which blocks on
 * ComicsApiClient.joinGame, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.JoinGameResponse;

class JoinGameCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final JoinGameRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	JoinGameCall(ComicsApiClient client, JoinGameRequest request) {
		this.client = client;
		this.request = request;
	}

	public JoinGameResponse execute() {
		return client.joinGame(request);
	}

}
